// Stand-in for Baidu's usage statistics SDK (com.baidu.mobstat), which no registry serves: a plain
// stand-in that records nothing and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
