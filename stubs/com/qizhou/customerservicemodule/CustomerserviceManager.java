// Stand-in for the maker's customer-service module: there is no service desk here, so it shows a dialog with the request it would open.
package com.qizhou.customerservicemodule;

import android.app.AlertDialog;
import android.content.Context;

public class CustomerserviceManager {
    /**
     * Opens the chat with the service desk serviceName for this user. The module's chat screen is
     * a dialog here, showing who asks, from which device and app.
     */
    public static void a(Context context, String uid, String nickname, String avatar, String extra,
                         String serviceName, String deviceInfo, String appInfo) {
        StringBuilder message = new StringBuilder();
        message.append(nickname).append(" (").append(uid).append(")\n")
                .append(deviceInfo).append('\n')
                .append(appInfo);
        new AlertDialog.Builder(context)
                .setTitle(serviceName)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
