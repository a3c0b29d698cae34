/*
 * Reads a position once, in the constructor, from the last fix the system already holds. No
 * updates are requested, so the stored values never change afterwards. With no fix, latitude and
 * longitude stay 0.0 and the name stays empty; the getters only return what the constructor
 * stored.
 */
package com.calrovel.live.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 定位：取系统最近一次的位置（网络或 GPS），并由 Geocoder 得到地名。
 * The callers ask for the location permission before creating it.
 */
public class GpsTracker {

    private double latitude;
    private double longitude;
    private String locationName = "";

    @SuppressLint("MissingPermission")
    public GpsTracker(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = null;
        // Network is tried first. GPS is asked only while no location has been found and its
        // provider is enabled.
        for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (location == null && manager.isProviderEnabled(provider)) {
                // Returns null when the provider has no cached fix, which lets the loop try the
                // next provider.
                location = manager.getLastKnownLocation(provider);
            }
        }
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            locationName = lookUpName(context, location);
        }
    }

    /**
     * City and district, e.g. "深圳市南山区"; "" when the geocoder finds nothing.
     */
    private static String lookUpName(Context context, Location location) {
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                StringBuilder name = new StringBuilder();
                // Each part is appended only when present, so the result may hold just a city,
                // just a district, or be "" for an address with neither.
                if (address.getLocality() != null) {
                    name.append(address.getLocality());
                }
                if (address.getSubLocality() != null) {
                    name.append(address.getSubLocality());
                }
                return name.toString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLocationName() {
        return locationName;
    }
}
