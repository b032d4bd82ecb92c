// Stand-in for the ExoMedia library (com.devbrackets.android.exomedia): a framework VideoView with ExoMedia's extra calls.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends android.widget.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // No controller is attached; the view is only made visible.
    public void showControls() {
        setVisibility(VISIBLE);
    }

    public void restart() {
        seekTo(0);
        start();
    }

    public void reset() {
        stopPlayback();
    }

    // Stops playback and drops the listeners, so nothing fires afterwards.
    public void release() {
        stopPlayback();
        super.setOnPreparedListener((MediaPlayer.OnPreparedListener) null);
        super.setOnCompletionListener((MediaPlayer.OnCompletionListener) null);
        super.setOnErrorListener((MediaPlayer.OnErrorListener) null);
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared();
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        super.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion();
            }
        });
    }

    // The listener's answer is passed back to the framework player (false lets the framework
    // VideoView go on to its own error handling).
    public void setOnErrorListener(final OnErrorListener listener) {
        super.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(new Exception("MediaPlayer error: what=" + what + ", extra=" + extra));
            }
        });
    }
}
