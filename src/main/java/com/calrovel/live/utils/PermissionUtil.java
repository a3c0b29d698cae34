/*
 * Sends the user from an activity to the system settings page for this app.
 */
package com.calrovel.live.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限相关跳转。
 */
public class PermissionUtil {

    /**
     * Opens this app's details page in the system settings, where the user can grant the
     * permissions refused before.
     */
    public static void openPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI tells the settings action which app's page to show.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
