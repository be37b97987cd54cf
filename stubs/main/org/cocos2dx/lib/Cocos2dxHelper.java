// Stand-in for the Cocos2d-x engine's helper: only the device model.
package org.cocos2dx.lib;

public class Cocos2dxHelper {

    public static String getDeviceModel() {
        return android.os.Build.MODEL;
    }
}
