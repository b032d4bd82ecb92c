package com.welnodor.videojodnewalaapps.Utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class UriUtils {

    /**
     * The file path behind a picked file: a file uri's own path, or the media store's DATA column
     * of a content uri. Null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = context.getContentResolver()
                .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * A file uri for the picked content where its path is known, else the uri as it came.
     */
    public static Uri resolveUri(Context context, Uri uri) {
        String path = getPath(context, uri);
        return path == null ? uri : Uri.fromFile(new File(path));
    }
}
