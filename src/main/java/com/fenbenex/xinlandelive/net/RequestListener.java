/*
 * Raw-text callbacks used by SStarRequest.executeString: onStart, then the unparsed body or a
 * Volley error, then onEnd.
 */
package com.fenbenex.xinlandelive.net;

import com.android.volley.VolleyError;

public interface RequestListener {

    void onStart();

    void onSuccess(String result);

    void onFailure(VolleyError volleyError);

    void onEnd();
}
