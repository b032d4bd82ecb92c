/*
 * Reads the folder from the SNAPSHOT extra, wraps its image.png in a content uri through
 * FileProvider and offers it to other apps via an ACTION_SEND chooser.
 */
package com.welnodor.videojodnewalaapps;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;

import java.io.File;

/**
 * Hands the canvas snapshot (image.png in the folder passed as SNAPSHOT) to the system share
 * sheet, and closes.
 */
public class SharingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File folder = (File) getIntent().getSerializableExtra("SNAPSHOT");
        if (folder != null) {
            // The authority must match a FileProvider declared for this package, or getUriForFile
            // throws.
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                    new File(folder, "image.png"));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Without this grant the receiving app could not open the content uri.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
        // Finishes whether or not a folder came, so this screen never stays behind the chooser.
        finish();
    }
}
