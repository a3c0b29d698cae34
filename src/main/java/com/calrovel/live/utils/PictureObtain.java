/*
 * Wraps the intents and conversions behind avatar and cover uploads. A caller opens the camera or
 * gallery from a Fragment, crops the result with cropImageTo, resolves a path with getImagePath,
 * decodes it and encodes it to Base64. Results return through the fragment's onActivityResult
 * under the caller's request codes, so the caller matches each code to its next step.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 拍照、相册选图、裁剪，以及图片转 Base64（头像、封面上传）。
 * The camera writes to one fixed file and a crop of an album picture to another, both in the
 * public Pictures folder, so the URIs can be rebuilt when the result comes back.
 */
public class PictureObtain {

    private static final String CAMERA_FILE = "camera_photo.jpg";
    private static final String CROP_FILE = "crop_photo.jpg";

    private static File pictureDir() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return dir;
    }

    /**
     * Where openCamera has the camera write its photo.
     */
    public Uri getCameraImageUri(Context context) {
        // Returns the same URI on every call, since the file name is fixed; each new photo
        // overwrites the last one.
        return Uri.fromFile(new File(pictureDir(), CAMERA_FILE));
    }

    /**
     * Where a crop of an album picture is written.
     */
    public Uri createCropImageUri() {
        return Uri.fromFile(new File(pictureDir(), CROP_FILE));
    }

    /**
     * Opens the camera; the result comes back to fragment with requestCode.
     */
    public void openCamera(Fragment fragment, Context context, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the full image to the file instead of returning a
        // thumbnail in the result.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraImageUri(context));
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the album; the chosen picture's URI comes back in the result data.
     */
    public void openGallery(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Lets the media scanner add the new camera photo to the gallery.
     */
    public void onPhotoTaken(Context context, Uri photoUri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
    }

    /**
     * Crops source to a square outputX by outputY picture written to output (source itself for an
     * in-place crop of a camera photo); the result comes back to fragment with requestCode.
     */
    public void cropImageTo(Fragment fragment, Uri source, Uri output, int requestCode, int outputX, int outputY) {
        // This is not a public Android API action; which crop activity answers depends on the apps
        // installed on the device.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // Lets the crop app read the source and write the output URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false and EXTRA_OUTPUT set, the cropper writes the file instead of
        // passing a bitmap back in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * File path of a file:// URI, or of a media content:// URI through the media store.
     */
    public String getImagePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // Content URIs are looked up in the DATA column. path stays null when the cursor is null
        // or has no rows.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    public Bitmap decodeBitmap(String path) {
        // Decodes at full size and returns null when the file is missing or not an image.
        return BitmapFactory.decodeFile(path);
    }

    /**
     * JPEG (quality 90) as Base64 text without line breaks, the form the upload takes.
     */
    public String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The whole image is held in memory twice, first as JPEG bytes and then as Base64 text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
