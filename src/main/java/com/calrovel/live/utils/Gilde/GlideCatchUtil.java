/*
 * Reports and clears Glide's image cache for the whole app through one eager singleton. The size
 * comes from walking Glide's default disk-cache folder under App's cache directory, summing file
 * lengths and formatting them with binary units. Clearing empties memory on the calling thread and
 * disk on a new thread.
 */
package com.calrovel.live.utils.Gilde;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.calrovel.live.application.App;

import java.io.File;
import java.util.Locale;

/**
 * Glide 缓存大小查询与清除（设置页）。
 */
public class GlideCatchUtil {

    private static final GlideCatchUtil INSTANCE = new GlideCatchUtil();

    private GlideCatchUtil() {
    }

    public static GlideCatchUtil getInstance() {
        return INSTANCE;
    }

    private File cacheDir() {
        return new File(App.getInstance().getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
    }

    /**
     * Size of Glide's disk cache, e.g. "0.00B", "12.50KB", "3.20MB".
     */
    public String getCacheSize() {
        return formatSize(folderSize(cacheDir()));
    }

    /**
     * Empties the memory cache at once and the disk cache on a worker thread (Glide wants the
     * disk cleared off the main thread).
     */
    public void clearCache() {
        final Context context = App.getInstance();
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    /**
     * Works recursively. A missing file counts 0, a file counts its length, and a folder counts
     * the sum of its children. A folder whose listFiles returns null adds nothing.
     */
    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static String formatSize(long bytes) {
        double size = bytes;
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit reaches GB. For example,
        // 3355443 bytes becomes 3276.8 KB, then 3.20MB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
