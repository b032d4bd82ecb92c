/*
 * Builds the file's path from external storage, the app folder and the FILENAME extra, shows that
 * path as text and starts playing the file at once.
 */
package com.welnodor.videojodnewalaapps;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.VideoView;

import com.welnodor.videojodnewalaapps.extra_c.AppConstants;

import renroto.videojodne.R;

/**
 * Shows and plays the file named by FILENAME in the app folder.
 */
public class SavedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved);

        // For FILENAME "result.mp4" this gives <external storage>/VideoJodne/result.mp4; a missing
        // extra is concatenated as the word null.
        String path = Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER
                + "/" + getIntent().getStringExtra("FILENAME");
        ((TextView) findViewById(R.id.savedPath)).setText(path);

        VideoView videoView = (VideoView) findViewById(R.id.savedVideo);
        videoView.setVideoPath(path);
        videoView.start();
    }
}
