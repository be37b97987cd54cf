// Stand-in for the launcher SDK's logger.
package com.alvelix;

import android.util.Log;

public class MLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
