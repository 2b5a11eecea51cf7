package com.fenbenex.xinlandelive.utils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.fenbenex.xinlandelive.LiveApplication;

/**
 * The one Volley queue of the app. When the system property livehost.server names a server (for
 * example http://127.0.0.1:8090), every request goes there instead, keeping its path and query.
 */
public class RequestUtils {
    private static RequestUtils mInstance;
    private RequestQueue mRequestQueue;

    private RequestUtils() {
        mRequestQueue = Volley.newRequestQueue(LiveApplication.getInstance(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return rewrite(originalUrl);
            }
        }));
    }

    public static synchronized RequestUtils getInstance() {
        if (mInstance == null) {
            mInstance = new RequestUtils();
        }
        return mInstance;
    }

    /**
     * Points a URL at the server named by livehost.server; unchanged without the property.
     */
    private static String rewrite(String url) {
        String server = System.getProperty("livehost.server");
        if (server == null || url == null) {
            return url;
        }
        int start = url.indexOf("://");
        int path = start < 0 ? -1 : url.indexOf('/', start + 3);
        return server + (path < 0 ? "/" : url.substring(path));
    }

    public void addRequest(Request<?> request) {
        mRequestQueue.add(request);
    }

    public void cancelAll(Object tag) {
        mRequestQueue.cancelAll(tag);
    }
}
