// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): a full-screen ad that never loads, so nothing is ever shown.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    // Reports onError to the listener at once, on the calling thread.
    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No ad available (stand-in)"));
        }
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    // Drops the listener, so a destroyed ad reports nothing more.
    public void destroy() {
        listener = null;
    }
}
