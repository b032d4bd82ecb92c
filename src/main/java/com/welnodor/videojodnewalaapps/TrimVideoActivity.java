package com.welnodor.videojodnewalaapps;

import android.os.Bundle;
import android.view.View;

import renroto.videojodne.R;

/**
 * The crop screen without the crop: the overlay and the ratio buttons are hidden and the whole
 * frame is kept, so save trims the chosen range.
 */
public class TrimVideoActivity extends CropVideoActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cropperView.setVisibility(View.GONE);
        findViewById(R.id.cropRatios).setVisibility(View.GONE);
    }

    @Override
    public void computeCropBounds() {
        cropLeft = 0;
        cropTop = 0;
        cropRightBound = videoWidth;
        cropBottom = videoHeight;
    }
}
