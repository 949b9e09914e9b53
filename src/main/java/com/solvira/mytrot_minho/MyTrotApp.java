package com.solvira.mytrot_minho;

import android.app.Application;

import com.solvira.mytrot_minho.util.AppOpenAdManager;

/**
 * The application: holds the app-open ad manager, whose first ad is loaded at start.
 */
public class MyTrotApp extends Application {

    private AppOpenAdManager appOpenAdManager;

    @Override
    public void onCreate() {
        super.onCreate();
        appOpenAdManager = new AppOpenAdManager();
        appOpenAdManager.loadAd(this);
    }

    public AppOpenAdManager getAppOpenAdManager() {
        return appOpenAdManager;
    }
}
