// Stand-in for the ExoMedia library (com.devbrackets.android.exomedia): called when the player fails.
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    boolean onError(Exception e);
}
