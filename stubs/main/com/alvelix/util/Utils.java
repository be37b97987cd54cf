// Stand-in for the launcher SDK's string helper.
package com.alvelix.util;

public class Utils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
