package com.welnodor.videojodnewalaapps.extra_c;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class AppConstants {

    /**
     * The one output folder under external storage. Both names point at it, because SavedActivity
     * receives only a file name and looks for it there.
     */
    public static final String APP_FOLDER = "VideoJodne";
    public static final String folderName = APP_FOLDER;

    public static final String ASSET_PATH_KEY = "ASSET_PATH";

    public static boolean editorFlag = false;
    public static ArrayList<String> videoList = new ArrayList<>();

    public static int compressWidth = 640;
    public static int compressHeight = 360;

    /**
     * The loaded video's frame size, set in MainactActivity's onPrepared.
     */
    public static int VIDEO_WIDTH;
    public static int VIDEO_HEIGHT;

    public static Bitmap BACKGROUND_BITMAP;
}
