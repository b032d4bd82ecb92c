/*
 * For each requested video file, Glide gets a fetcher that opens the file with
 * MediaMetadataRetriever and returns one frame as a Bitmap, with the file's path as its cache id.
 */
package com.welnodor.videojodnewalaapps.Utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import java.io.File;

/**
 * Glide model loader from a video file to a bitmap of one of its frames.
 */
public class VideoThumbnailBitmapModelLoader implements ModelLoader<File, Bitmap> {

    @Override
    public DataFetcher<Bitmap> getResourceFetcher(final File model, int width, int height) {
        return new DataFetcher<Bitmap>() {
            @Override
            public Bitmap loadData(Priority priority) throws Exception {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(model.getAbsolutePath());
                    return retriever.getFrameAtTime();
                } finally {
                    // Released in finally, so the retriever is freed even when the file cannot be
                    // opened.
                    retriever.release();
                }
            }

            @Override
            public void cleanup() {
            }

            @Override
            public String getId() {
                // The absolute path keys the cache, so two File objects for the same path share
                // one thumbnail.
                return model.getAbsolutePath();
            }

            @Override
            public void cancel() {
            }
        };
    }
}
