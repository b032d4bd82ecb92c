/*
 * Asks the system for a video from external media through a chooser, then turns the returned uri
 * into a file path with UriUtils.getPath and finishes. The caller gets RESULT_OK with that path
 * under both extras, or RESULT_CANCELED when the user backed out, no uri came back or no path
 * could be found for it.
 */
package com.welnodor.videojodnewalaapps;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;

import com.welnodor.videojodnewalaapps.Utils.UriUtils;

/**
 * Opens the system video picker and hands the picked file's path back to the caller as
 * VIDEOPATH and REALVIDEOPATH.
 */
public class PickVideoActivity extends AppCompatActivity {

    private static final int PICK_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation: after a recreation the chooser is already up, and launching it
        // again would stack a second one.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            intent.setType("video/*");
            startActivityForResult(Intent.createChooser(intent, "Select Video"), PICK_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            path = UriUtils.getPath(this, data.getData());
        }
        if (path != null) {
            Intent result = new Intent();
            result.putExtra("VIDEOPATH", path);
            result.putExtra("REALVIDEOPATH", path);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
