/*
 * Static helpers the game calls for channel identity, process exit and restart, MiPush alias and
 * topic registration, and the current network type. Every method except the channel getters and
 * SystemExit dereferences gActivity, so it must be assigned before those calls.
 */
package com.talnenix.t427;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;

public class AndroidUtils {
    public AndroidUtils() {
    }
    public static String channelName = "vega";
    public static int channelID = 2060;//vega渠道 ID
    /**
     * Shared Activity used as the Context for push registration, connectivity lookup and restart;
     * nothing in this class assigns it.
     */
    public static Activity gActivity = null;


    public static String ChannelName() {
        return channelName;
    }


    public static int ChannelID() {
        return channelID;
    }

    public static void SystemExit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Declared native, so the body comes from a loaded library; callers pass complete Lua chunks
     * as text.
     */
    public static native void excuteLuaCode(String luaCode);

    /**
     * Holds the result of the last NetworkSt call, using the same 0/1/2 codes.
     */
    public static int networkSt = 0;

    public static void MiPush_setAlias(String alias) {
        Log.d("mipush","MiPushClient.setAlias " + alias);
        // The callback argument is null, so the outcome of the registration is not reported back
        // here.
        MiPushClient.setAlias(gActivity, alias, null);
    }

    public static void MiPush_subscribe(String alias) {
        Log.d("mipush","MiPushClient.subscribe " + alias);
        MiPushClient.subscribe(gActivity, alias, null);
    }   
  
    public static int NetworkSt(){
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) gActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络连接管理的对象
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        //判断当前是否联网状态：2为wifi，1为移动网络，0为未联网
        if(info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            networkSt = 2;
        }else if(info != null && info.getType() == ConnectivityManager.TYPE_MOBILE){
            networkSt = 1;
        }else{
            networkSt = 0;
        }
        return networkSt;
    }

    public static void RestartGame()
    {
        Intent i = gActivity.getPackageManager().getLaunchIntentForPackage(gActivity.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        gActivity.startActivity(i);
        // The launcher intent is handed to startActivity before the process is killed, so the
        // relaunch is requested before this process ends.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
