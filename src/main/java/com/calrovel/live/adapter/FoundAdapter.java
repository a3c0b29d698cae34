/*
 * Binds each FoundModel row of a recycler list to a title, description, icon and one action
 * button, whose state depends on whether the app is installed, whether a matching apk already sits
 * in the apk directory, or neither. convert stores that state on the model as type 0, 1 or 2, and
 * the button's click listener reads it back to open the app, install the saved apk, or start a
 * download and report it by its aid. A download runs on its own thread, writes the file into
 * apkDirPath and posts start, progress and finish messages to a main-looper Handler. The Handler
 * drives the button through a CallBack and launches the installer once the byte count matches the
 * reported length. Download and install paths both come from resolveApkPath, so they stay inside
 * the apk directory.
 */
package com.calrovel.live.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.FoundModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.will.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * One adapter instance shares apkDirPath, the downloadPath and apkDirectory fields and the handler
 * across all rows; mContext comes from CommonAdapter.
 */
public class FoundAdapter extends CommonAdapter<FoundModel>
{

    //APKDOWN
    private String apkDirPath = App.upApkDir + File.separator + "apk" + File.separator;
    /**
     * Only the install branch of the click listener writes this field; downloadFile works with a
     * local of the same name instead.
     */
    private String downloadPath;//新版本apk完整路径(包含文件名)
    /**
     * Assigned by each download thread just before it makes sure the directory exists.
     */
    private File apkDirectory;

    private HttpAction httpAction;


    public FoundAdapter(Context context, int layoutId, List<FoundModel> datas)
    {
        super(context, layoutId, datas);
        httpAction = HttpAction.getInstance();
    }

    @Override
    protected void convert(ViewHolder holder, final FoundModel model, int position)
    {
        holder.setText(R.id.title, model.getTitle());
        holder.setText(com.huangguan.live.R.id.content, model.getDesctxt());
        GlideHelper.loadImage((ImageView) holder.getView(R.id.icon), model.getIcon());

        // The checks run in priority order: an installed package wins over a saved apk, and a
        // saved apk wins over a fresh download, so the type is rewritten on every bind.
        if (isAppInstalled(mContext, model.getPackagename()))
        {
//          打开
            model.setType(0);
            holder.setText(R.id.btnDownLoad, mContext.getString(R.string.btn_tips_open));
            holder.setBackgroundRes(R.id.btnDownLoad, R.drawable.item_download_az);

        } else if (findApkFile(new File(apkDirPath), model.getTitle() + ".apk"))
        {
//          安装
            model.setType(1);
            holder.setText(R.id.btnDownLoad, mContext.getString(R.string.btn_tips_install));
            holder.setBackgroundRes(R.id.btnDownLoad, R.drawable.item_download_az);

        } else
        {
//          下载
            model.setType(2);
            holder.setText(R.id.btnDownLoad, mContext.getString(R.string.btn_tips_dowload));
            holder.setBackgroundRes(R.id.btnDownLoad, R.drawable.item_follew_bg_on);
        }

        holder.setOnClickListener(R.id.btnDownLoad, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Reads the type stored by the latest bind of this row, so the action matches the
                // label shown.
                switch (model.getType())
                {
                    case 0:
                        //打开
                        openApp(model.getPackagename());
                        break;
                    case 1:
                        //安装
                        downloadPath = resolveApkPath(model.getTitle());
                        // A null path means the title resolved outside the apk directory, and then
                        // nothing is installed.
                        if (downloadPath != null)
                        {
                            installApk(mContext, downloadPath);
                        }
                        break;
                    case 2:
                        //下载
                        downloadApk(model, holder);

                        // The report is sent as soon as the download thread has been started,
                        // without waiting for its result.
                        reportDownload(model.getAid());

                        break;
                }
            }
        });

    }


    private void reportDownload(String aid)
    {
        // Posts the aid with the current user's uid and token; the success callback only passes
        // the result on to its base class, so the row does not change.
        httpAction.postOsAid(AppConfig.downloadCallbackUrl, aid,
                App.currentUser.uid, App.currentUser.token,
                new HttpBusinessCallback()
                {
                    @Override
                    public void onSuccess(String result)
                    {
                        super.onSuccess(result);
                    }
                });
    }

    private void downloadApk(final FoundModel model, final ViewHolder holder)
    {

        // These callbacks run on the main thread through the handler, so they may touch the row's
        // views; onFailed also serves as the reset after any finished download.
        downloadFile(model, model.getLinkurl(), new CallBack()
        {
            @Override
            public void onStart()
            {
                holder.getView(R.id.btnDownLoad).setFocusable(false);
            }

            @Override
            public void onFailed()
            {
                holder.setText(R.id.btnDownLoad, mContext.getString(R.string.btn_tips_dowload));
                holder.getView(R.id.btnDownLoad).setFocusable(false);
                holder.setBackgroundRes(R.id.btnDownLoad, R.drawable.item_download_az);
            }

            @Override
            public void onDownloading()
            {
                //下载中
                holder.setText(R.id.btnDownLoad, mContext.getString(R.string.btn_tips_dowload_loading));
                holder.getView(R.id.btnDownLoad).setFocusable(false);
                holder.setBackgroundRes(R.id.btnDownLoad, R.drawable.item_download_ing);
            }
        });
    }

    /**
     * Returns at once after starting a worker thread; results reach callBack only through
     * notifyProgress and the handler.
     */
    private void downloadFile(FoundModel model, final String url, final CallBack callBack)
    {
        // Each download keeps its own path, streams and counts, so a second one can't mix with it.
        final String downloadPath = resolveApkPath(model.getTitle());
        // A rejected title fails right away on the caller's thread, before any connection is
        // opened.
        if (downloadPath == null)
        {
            callBack.onFailed();
            return;
        }

        new Thread()
        {
            public void run()
            {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                int downloadedBytes = 0;//已下载大小
                // Starting at -1 means an exception before the length is known leaves 0 downloaded
                // against -1 total, so the finish never counts as complete; a server that sends no
                // length also gives -1, with the same result.
                int totalBytes = -1;//文件总大小

                try
                {
                    //connect
                    HttpURLConnection httpUrlConnection = (HttpURLConnection) new URL(url).openConnection();

                    inputStream = httpUrlConnection.getInputStream();
                    totalBytes = httpUrlConnection.getContentLength();
                    // The directory is created only after the connection has opened, so a failed
                    // connect creates no directory.
                    apkDirectory = new File(apkDirPath);
                    if (!apkDirectory.exists())
                    {
                        apkDirectory.mkdirs();
                    }
                    File downloadFile = new File(downloadPath);
                    fileOutputStream = new FileOutputStream(downloadFile);
                    // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the
                    // loop.
                    byte[] buffer = new byte[1024];
                    int byteSize;
                    //start
                    notifyProgress(0, callBack, null);
                    while ((byteSize = inputStream.read(buffer)) > 0)
                    {
                        fileOutputStream.write(buffer, 0, byteSize);
                        downloadedBytes += byteSize;
                        //download
                        notifyProgress(1, callBack, null);
                    }
                    // The finally block closes both streams again, covering the paths that never
                    // reach these lines.
                    inputStream.close();
                    fileOutputStream.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                    // A broken download leaves no file that a later bind would offer to install.
                    new File(downloadPath).delete();
                } finally
                {
                    try
                    {
                        if (inputStream != null)
                        {
                            inputStream.close();
                        }
                        if (fileOutputStream != null)
                        {
                            fileOutputStream.close();
                        }
                    } catch (IOException e2)
                    {
                        e2.printStackTrace();
                    }
                }
                // Example: a 5000-byte body with a Content-Length of 5000 ends with both counts at
                // 5000, so the path is sent and the handler installs it; a stream cut off after
                // 3072 bytes sends null, and only the button reset happens.
                notifyProgress(2, callBack, downloadedBytes == totalBytes ? downloadPath : null);
            }
        }.start();
    }

    private String resolveApkPath(String title)
    {
        // Example: a title "Game" gives apkDirPath + "Game.apk"; a title such as "../Game"
        // resolves to a path outside the directory, fails the prefix check and yields null.
        String path = apkDirPath + title + ".apk";
        try
        {
            // The trailing separator keeps a sibling folder whose name merely begins with the same
            // text from passing the prefix test.
            String basePath = new File(apkDirPath).getCanonicalPath() + File.separator;
            if (new File(path).getCanonicalPath().startsWith(basePath))
            {
                return path;
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    //APK 安装
    private void installApk(Context context, String apkFile)
    {
        File apkFilePath = new File(apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows the start from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N on, a file URI cannot be handed to another app, so the apk goes through a
        // FileProvider registered under the package name plus ".fileprovider", and the installer
        // is granted read access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFilePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else
        {
            Uri fileUri = Uri.fromFile(apkFilePath);
            intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Progress hooks for one download; the handler calls each of them on the main thread.
     */
    private interface CallBack
    {
        void onStart();

        void onFailed();

        void onDownloading();
    }

    /**
     * Bound to the main looper, so every callback and every install runs on the UI thread,
     * whichever thread posted the message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {

            if (!Thread.currentThread().isInterrupted())
            {
                // obj carries the CallBack that was handed to notifyProgress.
                CallBack callBack = (CallBack) msg.obj;
                switch (msg.what)
                {
                    case 0://start
                        if (callBack != null)
                        {
                            callBack.onStart();
                        }
                        break;
                    case 1://download
                        if (callBack != null)
                        {
                            callBack.onDownloading();
                        }
                        break;
                    // Finish resets the button through onFailed whether or not the download
                    // succeeded.
                    case 2://finish
                        if (callBack != null)
                        {
                            callBack.onFailed();
                        }
                        // The path comes only with a download that got all its bytes.
                        if (msg.getData().getString("path") != null)
                        {
                            installApk(mContext, msg.getData().getString("path"));
                        }
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };


    private void notifyProgress(int what, CallBack callBack, String finishedPath)
    {
        // The path travels in the message's Bundle and is null for start and progress messages and
        // for incomplete finishes.
        Message msg = new Message();
        msg.what = what;
        msg.obj = callBack;
        msg.getData().putString("path", finishedPath);
        handler.sendMessage(msg);
    }


    /**
     * Returns true when a file listed in the given directory has a full path containing titleName;
     * a missing or unreadable directory gives a null list and false.
     */
    private boolean findApkFile(File file, String titleName)
    {

        boolean llReturn = false;

        File[] tempList = file.listFiles();
        if (tempList != null)
        {
            for (File aTempList : tempList)
            {
                if (aTempList.isDirectory())
                {
                    findApkFile(aTempList, titleName);
                } else
                {

                    // This is a substring match: with titleName "Game.apk", a file named
                    // "MyGame.apk" also counts.
                    if (String.valueOf(aTempList).contains(titleName))
                    {
                        return true;
                    }
                }
            }
        }


        return llReturn;
    }


    /**
     * 检查packagename所对应的应用是否安装
     *
     * @param mContext    上下文
     * @param packagename 包名
     * @return true为已安装，false则为未安装
     */
    private boolean isAppInstalled(Context mContext, String packagename)
    {
        PackageInfo packageInfo;

        try
        {
            // Flags 0 asks only for basic package info; an unknown package throws
            // NameNotFoundException, which ends in false.
            packageInfo = mContext.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            packageInfo = null;
            e.printStackTrace();
        }
        if (packageInfo == null)
        {
            return false;
        } else
        {
            return true;
        }

    }

    /**
     * 打开应用
     *
     * @param packageName 包名
     */
    private void openApp(String packageName)
    {
        PackageInfo pi = null;
        try
        {
            pi = mContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (pi == null)
        {
            return;
        }

        // Looks up the package's launcher activities; if there are none, nothing is started.
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(pi.packageName);

        List<ResolveInfo> apps = mContext.getPackageManager().queryIntentActivities(resolveIntent, 0);

        // When several launcher activities exist, the first one returned is used.
        ResolveInfo ri = apps.isEmpty() ? null : apps.iterator().next();
        if (ri != null)
        {
            // Despite its name, className holds the package name, because ComponentName takes the
            // package first and then the activity class.
            String className = ri.activityInfo.packageName;
            String name = ri.activityInfo.name;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(className, name);
            intent.setComponent(cn);
            mContext.startActivity(intent);
        }
    }


}
