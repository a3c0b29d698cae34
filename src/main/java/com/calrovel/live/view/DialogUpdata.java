/*
 * Shows release notes in a non-cancelable dialog built from dialog_common, and on confirm
 * downloads the apk from the given url into apkDir on a background thread. Progress texts and the
 * result are posted through mainHandler, because the views may only be changed on the main thread.
 * On success the dialog closes and an install intent opens the file; on failure the buttons come
 * back so the user can retry or leave.
 */
package com.calrovel.live.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.model.UpDataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新对话框：显示更新说明，确认后把安装包下载到给定目录并打开安装。
 * The download runs on its own thread; the message line shows the progress, and a failure puts
 * the update button back.
 */
public class DialogUpdata {

    private final Activity activity;
    private final String apkDir;
    private final UpDataModel model;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AlertDialog dialog;
    private TextView msgView;
    private TextView sureView;
    private TextView cancelView;

    public DialogUpdata(Activity activity, String apkDir, UpDataModel model) {
        this.activity = activity;
        this.apkDir = apkDir;
        this.model = model;
    }

    /**
     * @param content release notes
     * @param url     address of the apk
     */
    public void show(String content, final String url) {
        // Each show builds a new dialog and points the view fields at its views; the download
        // thread's posted updates then change those views.
        dialog = new AlertDialog.Builder(activity).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_common);
        TextView titleView = window.findViewById(R.id.tvTitle);
        msgView = window.findViewById(R.id.tvMsg);
        cancelView = window.findViewById(R.id.tvCancel);
        sureView = window.findViewById(R.id.tvSure);
        titleView.setText("发现新版本");
        msgView.setText(content);
        sureView.setText("立即更新");
        sureView.setTextColor(activity.getResources().getColor(R.color.color_ff9600));
        cancelView.setText("以后再说");
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling confirm and hiding cancel keeps a second download from starting while
                // one is running.
                sureView.setEnabled(false);
                cancelView.setVisibility(View.GONE);
                download(url);
            }
        });
    }

    private void download(final String url) {
        // The file name carries the model's code, so a retry writes to the same file and
        // overwrites a partial download.
        final File apkFile = new File(apkDir, "update_" + model.getCode() + ".apk");
        new Thread() {
            @Override
            public void run() {
                boolean ok = false;
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    in = connection.getInputStream();
                    // getContentLength returns -1 when the server sends no length; in that case no
                    // percentage is shown.
                    long total = connection.getContentLength();
                    File dir = new File(apkDir);
                    // Parent folders are created before the output stream opens; FileOutputStream
                    // creates the file itself.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    out = new FileOutputStream(apkFile);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            // done is a long, so done * 100 does not overflow: 4096 of 8192 bytes
                            // gives 50. lastPercent limits posts to one per whole-percent change,
                            // about 101 at most for a download.
                            int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                showProgress("正在下载 " + percent + "%");
                            }
                        }
                    }
                    // Reached only when the read loop ends without an exception; any failure while
                    // connecting, reading or writing leaves ok false.
                    ok = true;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        // Both streams are closed in finally, on success and on failure alike.
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Copied to a final local so the posted Runnable can read it.
                final boolean finished = ok;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finished) {
                            dialog.dismiss();
                            installApk(apkFile);
                        } else {
                            // The buttons are restored so the user can try again or dismiss the
                            // dialog.
                            msgView.setText("下载失败，请重试");
                            sureView.setEnabled(true);
                            cancelView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }.start();
    }

    private void showProgress(final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                msgView.setText(text);
            }
        });
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        activity.startActivity(intent);
    }
}
