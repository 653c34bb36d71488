/*
 * Decides where picture files go and writes bitmaps there as JPEG. getPicturesDir picks the app's
 * external pictures folder when external storage is mounted, and a Pictures folder under internal
 * files otherwise, creating it if missing; the other methods build on it. Of the two saveBitmap
 * methods, the File one throws on failure, and the name one resolves the file, logs any failure
 * and returns null. privateFileToUri turns a saved file into a uri for other apps.
 */
package com.dordalin.android.lib.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.dordalin.android.lib.nutritionapp.DordalinApp;

import io.torverel.commons.android.MM_FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Where the app keeps its picture files: the app's private pictures folder on external storage,
 * or its internal files folder when there is no external storage.
 */
public class StorageFacility {

    private static final String TAG = "StorageFacility";

    /**
     * True when there is a folder to save pictures in.
     */
    public static boolean canSave() {
        // This also creates the folder when it is missing, because getPicturesDir makes it.
        return getPicturesDir(DordalinApp.getApp().getApplication()) != null;
    }

    /**
     * A file of that name in the private pictures folder; null when there is nowhere to save.
     */
    public static File getPrivateExternalImageFile(Context context, String fileName) {
        File dir = getPicturesDir(context);
        // This only names the file; nothing exists on disk until it is written.
        return (dir == null) ? null : new File(dir, fileName);
    }

    /**
     * A new empty temporary .jpg in the app's cache folder, or null if it can't be made.
     */
    public static File createTempImageFile(Context context) {
        try {
            // createTempFile puts a random part between "image" and ".jpg", so names do not clash,
            // and the empty file exists on return.
            return File.createTempFile("image", ".jpg", context.getCacheDir());
        } catch (IOException e) {
            DordalinApp.errorLog(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Writes the bitmap as a JPEG of that quality (0-100).
     */
    public static void saveBitmap(Bitmap bitmap, File file, int quality) throws IOException {
        if (file == null) {
            // A null file becomes an IOException so callers see one kind of failure, which the
            // name version below relies on.
            throw new IOException("no file to save to");
        }
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("bitmap could not be encoded");
            }
        } finally {
            // Closing in finally releases the stream whether encoding succeeds or throws.
            out.close();
        }
    }

    /**
     * Saves the bitmap as &lt;fileName&gt;.jpg in the private pictures folder. Returns the file, or
     * null when it could not be saved.
     */
    public static File saveBitmap(Bitmap bitmap, String fileName, int quality) {
        // "photo" becomes photo.jpg. If there is nowhere to save, the null file comes back from
        // saveBitmap as an IOException, so this returns null without writing.
        File file = getPrivateExternalImageFile(DordalinApp.getApp().getApplication(), fileName + ".jpg");
        try {
            saveBitmap(bitmap, file, quality);
            return file;
        } catch (IOException e) {
            DordalinApp.errorLog(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * A uri other apps (the camera, mail) can be given for the file: a content uri from the app's
     * file provider, or a file uri where the provider does not serve the file.
     */
    public static Uri privateFileToUri(Context context, File file) {
        try {
            // getUriForFile throws IllegalArgumentException when no configured provider path
            // covers the file, and the catch turns that case into a file uri.
            return FileProvider.getUriForFile(context, MM_FileProvider.getAuthority(context), file);
        } catch (RuntimeException e) {
            return Uri.fromFile(file);
        }
    }

    private static File getPicturesDir(Context context) {
        File dir = null;
        // External storage is tried only when it is mounted, and getExternalFilesDir may still
        // return null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        if (dir == null) {
            // The internal fallback uses the same folder name, so callers get a folder named
            // Pictures either way.
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        // A folder that is missing and cannot be made gives null, which canSave and
        // getPrivateExternalImageFile pass on as nowhere to save.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }
}
