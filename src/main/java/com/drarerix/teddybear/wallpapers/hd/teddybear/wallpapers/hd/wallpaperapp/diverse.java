package com.drarerix.teddybear.wallpapers.hd.teddybear.wallpapers.hd.wallpaperapp;

import android.app.Application;
import android.preference.PreferenceManager;

/**
 * Fills the "diverse" preferences with the shipped settings (res/xml/diverse.xml) before any
 * screen reads them. Values already stored are kept.
 */
public class diverse extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManager.setDefaultValues(this, "diverse", MODE_PRIVATE, R.xml.diverse, false);
    }
}
