/*
 * Keeps app-wide state in static fields and one lazily created shared instance, and scales sizes
 * against the stored width and height.
 */
package com.example.tablataalapp.utils;

import android.app.Activity;

public class AppData {

    public static Activity activity;
    public static String PACKAGE_NAME;
    public boolean isAppisRunning = false;

    public static AppData instance = null;

    //Creating Singleton Instance
    public static AppData getInstance() {
        if (instance == null) {
            instance = new AppData();
        }
        return instance;
    }

    public int Height = 720, Width = 1280;
    public int getWidth(int mWidth) {
        // Multiplying before dividing keeps precision; with the default Width, getWidth(360)
        // returns 1280*360/720 = 640.
        return (Width * mWidth) / 720;
    }

    public int getHeight(int mHeight){
        // With the default Height, getHeight(640) returns 720*640/1280 = 360.
        return (Height * mHeight) / 1280;
    }

}
