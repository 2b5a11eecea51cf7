/*
 * Collects the parts of an SStarRequest through chained calls: URL, HTTP method, headers, params,
 * Gson type and tag, plus helpers that add client IP, source and session params. build() appends
 * the params to the URL as a query string when the method is GET, then hands the builder to
 * SStarRequest, which copies its fields. For other methods the params travel in the body: as JSON
 * if JSON() ran after they were set, otherwise form-encoded.
 */
package com.fenbenex.xinlandelive.net.sstar;

import android.text.TextUtils;

import com.android.volley.Request;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.bean.UserInfo;
import com.fenbenex.xinlandelive.utils.NetUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SStarRequestBuilder<T> {
    public static final String TAG = "SStarRequestBuilder";

    private String url;
    private Type type;
    private Object tag;

    /**
     * Stays GET unless post() or method() changes it; only GET puts the params into the URL.
     */
    private int method = Request.Method.GET;

    /**
     * Created on the first addHeader call. headers() swaps in the caller's map, which replaces any
     * Content-Type that post() added, and later addHeader calls then write into that caller's map.
     */
    private Map<String, String> headers;
    /**
     * Works the same way as headers: created on the first add, or replaced by params(), after
     * which adds write into the caller's map.
     */
    private Map<String, String> params;
    private String requestBody;

    public SStarRequestBuilder<T> url(String url) {
        this.url = url;
        return this;
    }

    public SStarRequestBuilder<T> type(Type type) {
        this.type = type;
        return this;
    }

    public SStarRequestBuilder<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * Besides switching to POST, this adds a form Content-Type header.
     */
    public SStarRequestBuilder<T> post() {
        this.method = Request.Method.POST;
        addHeader("Content-Type", "application/x-www-form-urlencoded");
        return this;
    }

    public SStarRequestBuilder<T> method(int method) {
        this.method = method;
        return this;
    }

    public SStarRequestBuilder<T> addHeader(String key, String value) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put(key, value);
        return this;
    }

    public SStarRequestBuilder<T> headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public SStarRequestBuilder<T> params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public SStarRequestBuilder<T> addParams(String key, String value) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put(key, value);
        return this;
    }

    public SStarRequestBuilder<T> addParamsIP() {
        if (params == null) {
            params = new HashMap<>();
        }
        // The map is created even when no IP is found, leaving it possibly empty; an empty map
        // adds nothing to the URL or the body.
        String clientip = NetUtil.getPhoneIp();
        if (!TextUtils.isEmpty(clientip))
            params.put("clientip", clientip);
        return this;
    }

    public SStarRequestBuilder<T> addParamsSource() {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("source", "3");
        return this;
    }

    public SStarRequestBuilder<T> addParamsSession() {
        if (params == null) {
            params = new HashMap<>();
        }
        // Any exception while reading the session, such as one from a null user info, is
        // swallowed, and the request goes out without a sessionid.
        try {
            UserInfo userInfo = LiveApplication.getInstance().getUserInfo();
            String sessionid = userInfo.getSessionid();
            if (!TextUtils.isEmpty(sessionid))
                params.put("sessionid", sessionid);
        }catch (Exception e){
        }
        return this;
    }

    /**
     * JSON() takes a snapshot, so params added after this call are not in the body. With params
     * {a=1} the body is {"a":"1"}; with no params it stays null and form encoding is used.
     */
    public SStarRequestBuilder<T> JSON() {
        JSONObject jsonObject = params == null ? null : new JSONObject(params);
        requestBody = jsonObject != null ? jsonObject.toString() : null;
        return this;
    }

    /**
     * build() rewrites url in place, so it must run only once per builder. For example, a GET with
     * url "/list" and params {a=1} goes to "/list?a=1&".
     */
    public SStarRequest<T> build() {
        appendParams2Url();
        return new SStarRequest<>(this);
    }

    private void appendParams2Url() {
        if (method == Request.Method.GET) {
            if (params != null && params.size() > 0) {
                url += "?" + parseParams2String(params, "UTF-8");
            }
        }
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Type getType() {
        return type;
    }

    public Object getTag() {
        return tag;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getRequestBody() {
        return requestBody;
    }

    /**
     * Uses the same encoding as the request's form body but returns text; each pair ends in '&',
     * and a null value makes URLEncoder throw a NullPointerException.
     */
    private String parseParams2String(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString();

        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }
}
