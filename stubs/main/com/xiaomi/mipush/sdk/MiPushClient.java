// Stand-in for Xiaomi's push client (a push server, not rebuilt here): it keeps the alias and the
// topics that it is given.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MiPushClient {

    public static String alias = null;
    public static final List<String> topics = new ArrayList<>();

    public static void setAlias(Context context, String alias, String category) {
        // Only stored, not registered with the push server.
        MiPushClient.alias = alias;
    }

    public static void subscribe(Context context, String topic, String category) {
        topics.add(topic);
    }
}
