/*
 * Vote callbacks: start, then success with no data, or a result code, message and Volley error.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;

public interface OnVoteListener extends IListener {
    void onVoteStart();

    void onVoteError(Integer ret, String m, VolleyError error);

    void onVoteSuccess();
}
