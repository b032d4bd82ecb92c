package com.welnodor.videojodnewalaapps;

import android.app.Application;

import com.welnodor.videojodnewalaapps.Utils.MyUtils;

/**
 * Hands MyUtils the application context at start, since its callers never pass one.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        MyUtils.setContext(this);
    }
}
