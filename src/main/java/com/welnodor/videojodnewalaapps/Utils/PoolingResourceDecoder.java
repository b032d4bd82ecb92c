/*
 * Wraps an already decoded bitmap in a Glide BitmapResource tied to the shared bitmap pool, so
 * Glide can return it to that pool when the resource is released.
 */
package com.welnodor.videojodnewalaapps.Utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Hands a fetched bitmap on as a Glide resource backed by Glide's bitmap pool.
 */
public class PoolingResourceDecoder implements ResourceDecoder<Bitmap, Bitmap> {

    private final BitmapPool bitmapPool;

    public PoolingResourceDecoder(Context context) {
        bitmapPool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<Bitmap> decode(Bitmap source, int width, int height) {
        return BitmapResource.obtain(source, bitmapPool);
    }

    @Override
    public String getId() {
        // Glide folds this id into its cache keys, so it must stay stable for cached results to
        // match.
        return "PoolingResourceDecoder";
    }
}
