/*
 * Static device queries for the game: a stable device id built from telephony and settings
 * identifiers, SIM state and phone type as short strings, total RAM read from /proc/meminfo, the
 * cache path, clipboard writing, and OS and hardware descriptions. Most methods take their Context
 * from ZuoYaoJi.getContext(), and every method returns a plain string or nothing, so results can
 * be passed on unchanged.
 */
package com.talnenix.t427;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

public class MobileUtils {

    public static String getOpenUDID() {
        Context context = ZuoYaoJi.getContext();

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null identifier into the text "null", so the hashCode
        // calls below never receive null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

        // The settings id hash forms the high 64 bits; the device id hash shifted left by 32 and
        // ORed with the SIM serial hash forms the low 64 bits, so the same identifiers always give
        // the same UUID string.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();

        Log.d("MobileUtils", "Device UDID:" + deviceId);
        return deviceId;
    }


    public static String SimState() {  
        TelephonyManager tm = (TelephonyManager) ZuoYaoJi.getContext().getSystemService(Context.TELEPHONY_SERVICE);  
        String stateString = "default";  
        // States not listed below leave the result as "default".
        switch (tm.getSimState()) {  
        case TelephonyManager.SIM_STATE_ABSENT:  
            stateString = "noSIM";  
            break;  
        case TelephonyManager.SIM_STATE_NETWORK_LOCKED:  
            stateString = "lock_by_NETWORK";  
            break;  
        case TelephonyManager.SIM_STATE_PIN_REQUIRED:  
            stateString = "lock_by_PIN";  
            break;  
        case TelephonyManager.SIM_STATE_PUK_REQUIRED:  
            stateString = "lock_by_PUK";  
            break;  
        case TelephonyManager.SIM_STATE_READY:  
            stateString = "ready";  
            break;  
        case TelephonyManager.SIM_STATE_UNKNOWN:  
            stateString = "unknown";  
            break;  
      }  
    
      return stateString;  
    }  

    public static String PhoneType() {

        TelephonyManager tm = (TelephonyManager)ZuoYaoJi.getContext().getSystemService(Context.TELEPHONY_SERVICE);  
        String typeString = "default";  
        // Phone types not listed below return "default".
        switch (tm.getPhoneType()) {  
        case TelephonyManager.PHONE_TYPE_NONE:  
            typeString = "NONE";  
            break;  
        case TelephonyManager.PHONE_TYPE_GSM:  
            typeString = "GSM";  
            break;  
        case TelephonyManager.PHONE_TYPE_CDMA:  
            typeString = "CDMA";  
            break;  
        case TelephonyManager.PHONE_TYPE_SIP:  
            typeString = "SIP";  
            break;  
        }  
    
        return typeString;  

    }

    public static String getTotalMemory() {  
        String meminfoPath = "/proc/meminfo";// 系统内存信息文件  
        String firstLine="";  
        String[] fields;  
        long totalMemory = 0;  
  
        try {  
            FileReader fileReader = new FileReader(meminfoPath);  
            BufferedReader reader = new BufferedReader(  
                    fileReader, 8192);  
            // The first line has the form "MemTotal:  4000000 kB"; splitting on whitespace runs
            // gives ["MemTotal:", "4000000", "kB"], so fields[1] is the total in kB.
            firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小  
  
            fields = firstLine.split("\\s+");  
            for (String num : fields) {  
                // Each field is logged with the whole first line as the tag.
                Log.i(firstLine, num + "\t");  
            }  
  
            totalMemory = Integer.parseInt(fields[1]);// 获得系统总内存，单位是KB  
            reader.close();  
  
        } catch (IOException e) {  
        }  
        // On IOException totalMemory stays 0, so the result is "0"; otherwise it is the kB count
        // as text.
        return  "" + totalMemory;
    }

    public static final String getWritablePath() {
        // App-private cache directory, returned as an absolute path string.
        return ZuoYaoJi.getContext().getCacheDir().getPath();

    }

    public static void setStringToPasteBoard(String luastring)
    {  
        Log.d("setStringToPasteBoard","= "+ luastring);

        Context tmpContext = ZuoYaoJi.getContext();
        // prepare throws if the thread already has a Looper, as it does from the second call on.
        if (Looper.myLooper() == null)
            Looper.prepare();
        ClipboardManager cmb = (ClipboardManager)tmpContext.getSystemService(Context.CLIPBOARD_SERVICE); 
        cmb.setText(luastring);  
    }

    public static String getSystemVersion() {  
        return android.os.Build.VERSION.RELEASE;  
    }

    public static String getDeviceModel()
    {

        String board = android.os.Build.BOARD;//返回主板名称
        String device = android.os.Build.DEVICE;       //返回设备名称
        String model = android.os.Build.MODEL;
     
        // Board b1, device d1 and model M give "b1_d1(M)".
        return board+"_"+device +"("+ model+")";
    }

    public static String getDeviceAPIVersion()
    {  
       // API level as text, such as "28".
       return "" + android.os.Build.VERSION.SDK_INT;
    }  
}
