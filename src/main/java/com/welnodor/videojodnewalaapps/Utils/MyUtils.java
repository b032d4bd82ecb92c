/*
 * Static helpers around one application context. The application's onCreate stores it through
 * setContext, and the screen-width, bitmap-saving and media-scan helpers all read it, so
 * setContext has to run first. saveBitmap writes the snapshot that SharingActivity later shares by
 * folder.
 */
package com.welnodor.videojodnewalaapps.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MyUtils {

    private static Context context;

    public static void setContext(Context appContext) {
        // Keeping the application context instead of the one passed in avoids holding on to an
        // activity.
        context = appContext.getApplicationContext();
    }

    public static int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void makeDirectory(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * Writes the bitmap as image.png into the app's snapshot folder and returns that folder, or
     * null when it could not be written.
     */
    public static File saveBitmap(Bitmap bitmap) {
        File folder = new File(context.getCacheDir(), "snapshot");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "image.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return folder;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static float getFileSizeInMb(File file) {
        // For example, 5,242,880 bytes give 5.0, and a file that does not exist has length 0,
        // which gives 0.
        return file.length() / (1024f * 1024f);
    }

    public static float getFileSizeMb(File file) {
        return getFileSizeInMb(file);
    }

    /**
     * Tells the media scanner of a new file or folder.
     */
    public static void scanMedia(File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    public static void scanMediaFile(File file) {
        scanMedia(file);
    }
}
