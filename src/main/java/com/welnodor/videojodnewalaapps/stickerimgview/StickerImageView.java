package com.welnodor.videojodnewalaapps.stickerimgview;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * A sticker showing a bitmap.
 */
public class StickerImageView extends DemoStickerView {

    // No initializer: the super constructor already sets it through getMainView.
    private ImageView imageView;

    public StickerImageView(Context context, OnTouchSticker onTouchSticker) {
        super(context, onTouchSticker);
    }

    @Override
    public View getMainView() {
        if (imageView == null) {
            imageView = new ImageView(getContext());
            // Large photos shrink to fit the canvas, keeping their aspect ratio.
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        return imageView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        ((ImageView) getMainView()).setImageBitmap(bitmap);
    }
}
