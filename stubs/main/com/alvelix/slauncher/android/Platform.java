// Stand-in for the launcher SDK's device facts: this device's ANDROID_ID and model.
package com.alvelix.slauncher.android;

import android.app.ActivityThread;
import android.provider.Settings;

public class Platform {

    private static final Platform instance = new Platform();

    public static Platform getInstance() {
        return instance;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(ActivityThread.currentApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public String getDeviceName() {
        return android.os.Build.MODEL;
    }
}
