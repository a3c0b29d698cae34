/*
 * Device checks used by the video code: whether a network is up, whether external storage is
 * usable, and whether it has enough free bytes. ensureDirectory combines the storage checks to
 * pick external app storage when it has more than 50 MiB free. Otherwise it uses internal files
 * storage. Either way it creates the requested subdirectory there.
 */
package com.calrovel.live.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class VideoDeviceUtil {

	private static final String TAG = "VideoDeviceUtil";

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
			return networkInfo != null && networkInfo.isConnectedOrConnecting();
		}
	}
	/**
	 * Storage counts as usable when it is mounted or not removable, and when a StatFs can be built
	 * for its root.
	 */
	public static boolean isExternalStorageAvailable() {
		boolean bCanUse = false;
		bCanUse = (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState()) || !Environment
				.isExternalStorageRemovable());
		if (!bCanUse) {
			return false;
		}
		// Constructing StatFs probes the path. Any exception from that probe makes storage count
		// as unavailable.
		try {
			StatFs fs = new StatFs(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			bCanUse = true;
		} catch (Exception e) {
			bCanUse = false;
		}
		return bCanUse;
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	public static long getAvailableBytes(StatFs fs) {
		// From API 18 the direct byte count is used. Before that, blocks are multiplied by block
		// size.
		if (VideoUtil.hasJellyBeanMR2()) {
			return fs.getAvailableBytes();
		} else {
			// Casting to long before multiplying keeps large volumes from overflowing int.
			return (long) fs.getAvailableBlocks() * fs.getBlockSize();
		}
	}
	/**
	 * Requires strictly more free bytes than requested. Equal counts as not enough.
	 */
	public static boolean hasEnoughStorage(long requiredBytes) {
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory()
				.getAbsolutePath());
		long availableBytes = getAvailableBytes(fs);
		return availableBytes > requiredBytes;
	}
	/**
	 * When the platform returns no external files directory, it builds the conventional
	 * Android/data/<package>/files path under external storage.
	 */
	private static File getExternalFilesDirOrFallback(Context context) {
		File file = context.getExternalFilesDir(null);
		if (file == null) {
			final String filesDir = "/Android/data/" + context.getPackageName()
					+ "/files/";
			file = new File(Environment.getExternalStorageDirectory().getPath()
					+ filesDir);
		}
		return file;
	}
	public static File ensureDirectory(Context context,String typePath) {
		// Internal files storage is the default. External storage replaces it only when usable and
		// when more than 52,428,800 bytes (50 MiB) are free.
		String path = context.getFilesDir().getPath();
		File file = null;
		if (isExternalStorageAvailable()
				&& hasEnoughStorage(50 * 1024 * 1024)) {
			path = getExternalFilesDirOrFallback(context).getPath();
		}
		file = new File(path + File.separator + typePath);
		try {
			// A plain file with the target name is deleted so the directory can be created in its
			// place.
			if (file.exists() && file.isFile()) {
				file.delete();
			}
			if (!file.exists()) {
				file.mkdirs();
			}
		} catch (Exception e) {
		}
		// Failures are ignored, so the returned File may not exist. Callers should check it before
		// writing.
		return file;
	}
}
