// Stand-in for the unserved AndPermission library: checks runtime permissions, asks for the missing ones and reports granted or denied.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * start() reports at once: granted when every permission is held, else denied with the missing
 * ones, which it asks the system for, so a later start() finds them granted once the user agrees.
 */
public class AndPermission {
    private final Activity activity;
    private String[] permissions;
    private Action granted;
    private Action denied;

    private AndPermission(Activity activity) {
        this.activity = activity;
    }

    public static AndPermission with(Activity activity) {
        return new AndPermission(activity);
    }

    public AndPermission permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public AndPermission onGranted(Action granted) {
        this.granted = granted;
        return this;
    }

    public AndPermission onDenied(Action denied) {
        this.denied = denied;
        return this;
    }

    public void start() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (granted != null) granted.onAction(Arrays.asList(permissions));
            return;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 0);
        // Denied is reported at once, before the user answers the system dialog, and granted never
        // follows in the same start() call; AndPermission itself waits for that answer and then
        // reports granted or denied.
        if (denied != null) denied.onAction(missing);
    }
}
