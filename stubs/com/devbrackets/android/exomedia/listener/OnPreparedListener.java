// Stand-in for the ExoMedia library (com.devbrackets.android.exomedia): called once the video is prepared.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
