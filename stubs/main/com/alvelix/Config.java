// Stand-in for the launcher SDK's settings (a sign-in and billing service, not rebuilt here).
package com.alvelix;

public class Config {

    public static final String versionCode = "1.0";

    public static boolean isDebugVersion = true;

    // "YES" turns auto login on.
    public static final String AUTO_LOGIN = "YES";
}
