/*
 * Sends one Volley request made by SStarRequestBuilder and reads the reply as UTF-8 text. execute
 * parses that text with Gson into BaseBean<T> and reports success only when ret is 0, while
 * executeString hands the raw text on. Both install the success and error listeners that
 * deliverResponse and deliverError use, queue the request through RequestUtils, and then call the
 * caller's onStart, so one of them must be the way the request is sent. The body is the builder's
 * JSON string when there is one, otherwise the form-encoded params.
 */
package com.fenbenex.xinlandelive.net.sstar;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.fenbenex.xinlandelive.bean.BaseBean;
import com.fenbenex.xinlandelive.exception.NetworkException;
import com.fenbenex.xinlandelive.net.RequestListener;
import com.fenbenex.xinlandelive.utils.RequestUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Map;

public class SStarRequest<T> extends Request<String> {
    public static final String TAG = "SStarRequest";
    /**
     * Charset for decoding every reply and for encoding the JSON body; the same name goes into
     * both content types below.
     */
    protected static final String PROTOCOL_CHARSET = "utf-8";
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/x-www-form-urlencoded; charset=%s", PROTOCOL_CHARSET);
    private static final String PROTOCOL_JSON_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    /**
     * Headers from the builder; when null, getHeaders falls back to Volley's defaults.
     */
    private Map<String, String> headers;
    /**
     * Params from the builder, returned by getParams; for GET they are already in the URL, and
     * Volley asks for a body only for methods that carry one.
     */
    private Map<String, String> params;
    /**
     * JSON text made by the builder's JSON(); when it is non-null, both the content type and the
     * body switch to JSON.
     */
    private String requestBody;

    /**
     * Set by execute or executeString before the request is queued; deliverResponse calls it
     * without a null check, so the request must be sent through one of those two methods.
     */
    private Response.Listener<String> successListener;
    /**
     * Also set by those two methods; onFinish clears it, and errors are dropped from then on.
     */
    private Response.ErrorListener errorListener;

    /**
     * Gson target type used by execute; executeString ignores it.
     */
    private Type mType;

    /**
     * Volley's constructor gets no error listener, because errors reach the caller through the
     * deliverError and getErrorListener overrides instead.
     */
    public SStarRequest(SStarRequestBuilder<T> builder) {
        super(builder.getMethod(), builder.getUrl(), null);
        this.headers = builder.getHeaders();
        this.mType = builder.getType();
        this.params = builder.getParams();
        this.requestBody = builder.getRequestBody();
        // The tag lets the queue cancel this request together with others that share the tag.
        setTag(builder.getTag());
    }

    @Override
    public String getBodyContentType() {
        // For example, once the builder's JSON() has run this gives "application/json;
        // charset=utf-8"; otherwise it gives the form-encoded type.
        return requestBody != null ? PROTOCOL_JSON_CONTENT_TYPE : PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The builder's JSON body, when JSON() made one, goes as it is. Otherwise the params are
        // read through getParams so that the builder's map wins; with no params there is no body.
        if (requestBody != null) {
            return requestBody.getBytes(Charset.forName(PROTOCOL_CHARSET));
        }
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            // getParamsEncoding is Volley's default params encoding, UTF-8.
            return encodeParameters(params, getParamsEncoding());
        }
        return null;
    }

    /**
     * Form-encodes the map: each key and value goes through URLEncoder, and every pair is followed
     * by '&'. For {a=x y} the bytes are "a=x+y&". A null value makes URLEncoder throw a
     * NullPointerException.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // The checked exception is rethrown unchecked, so getBody needs no extra throws
            // clause.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // If the builder set any header, its map replaces Volley's defaults entirely rather than
        // adding to them.
        return headers == null ? super.getHeaders() : headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params == null ? super.getParams() : params;
    }

    @Override
    protected void deliverResponse(String s) {
        successListener.onResponse(s);
    }

    @Override
    public void deliverError(VolleyError error) {
        // The listener is null once onFinish has run, or if neither execute method was called; the
        // error is then dropped.
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    @Override
    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }

    @Override
    protected void onFinish() {
        // Volley calls this when the request finishes; clearing the field ends this request's hold
        // on the error listener and silences any later deliverError.
        errorListener = null;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The reply is always decoded as UTF-8, whatever charset its headers name; UTF-8 is
            // always present in Java, so the catch does not run. HttpHeaderParser builds the cache
            // entry from the reply headers.
            parsed = new String(response.data, PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Wraps the caller's listener: ret == 0 goes to onSuccess, any other ret goes to onFailure
     * with a null error, and network errors and unreadable replies arrive as ret -1.
     */
    public void execute(final SStarRequestListener<T> listener) {
        this.successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (listener == null) {
                    return;
                }
                Gson gson = new Gson();
                BaseBean<T> baseBean;
                try {
                    // mType must describe BaseBean<T> itself, for example a Gson TypeToken of
                    // BaseBean<T>; Gson does not check it.
                    baseBean = gson.fromJson(response, mType);
                    if (baseBean == null) {
                        // An empty body parses to null.
                        throw new NetworkException("empty body");
                    }
                } catch (Exception e) {
                    // A reply that does not parse goes to onFailure as ret -1 with the URL in the
                    // error, and onEnd follows.
                    listener.onFailure(-1, null, new ParseError(new NetworkException("url = "+getUrl() + "  message:"+e.getMessage())));
                    listener.onEnd();
                    return;
                }
                // A missing ret also counts as failure. For example, ret 0 goes to onSuccess, ret
                // 3 with message "x" gives onFailure(3, "x", null), and a reply with no ret gives
                // onFailure(null, message, null).
                if (baseBean.getRet() != null && baseBean.getRet() == 0) {// sucess
                    listener.onSuccess(baseBean);
                } else {
                    listener.onFailure(baseBean.getRet(),baseBean.getMsg(),null);
                }
                listener.onEnd();
            }
        };

        this.errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener == null) {
                    return;
                }
                listener.onFailure(-1, null, error);
                listener.onEnd();
            }
        };

        // Both listeners are in place before the request is queued, so a delivery finds them;
        // onStart comes only after queuing.
        RequestUtils.getInstance().addRequest(this);// 把请求添加到RequestQueue中
        // A null listener is allowed: the request still runs and its result is discarded.
        if (listener != null) {
            listener.onStart();
        }
    }

    /**
     * 直接返回原始字符串，不做json解析
     *
     * @param listener
     */
    public void executeString(final RequestListener listener) {
        this.successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (listener == null) {
                    return;
                }
                // There is no ret check here: any reply that Volley treats as a success reaches
                // onSuccess, including one that carries a server error code.
                listener.onSuccess(response);
                listener.onEnd();
            }
        };

        this.errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener == null) {
                    return;
                }
                listener.onFailure(error);
                listener.onEnd();
            }
        };

        RequestUtils.getInstance().addRequest(this);// 把请求添加到RequestQueue中
        if (listener != null) {
            listener.onStart();
        }
    }
}
