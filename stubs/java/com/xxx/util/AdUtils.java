// Stand-in for the ad SDK under the quabevik aggregator (com.xxx): helpers of the banner
// rotation; no ad or log server is reached.
package com.xxx.util;

import android.content.Context;
import android.os.Build;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * postData sends nothing. createAnimation ignores type and the centre, giving a 300 ms fade: out
 * for a negative direction, else in.
 */
public class AdUtils {

    public static Animation createAnimation(int direction, int type, int centerX, int centerY) {
        AlphaAnimation animation = new AlphaAnimation(direction < 0 ? 1f : 0f, direction < 0 ? 0f : 1f);
        animation.setDuration(300);
        return animation;
    }

    public static Map<String, String> getDeviceParams(Context context) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("pkg", context.getPackageName());
        params.put("model", Build.MODEL);
        return params;
    }

    public static String buildQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder("?");
        for (Map.Entry<String, String> e : params.entrySet()) {
            query.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        return query.toString();
    }

    public static String postData(String url, String body) {
        return "";
    }
}
