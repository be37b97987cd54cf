// Stand-in for the Facebook SDK's app events: nothing is reported.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {

    /**
     * Reports no activation, unlike the Facebook SDK.
     */
    public static void activateApp(Application application) {
    }
}
