/*
 * Suggestion send callbacks: success carries no data, and failure gets the code, message and
 * Volley error.
 */
package com.fenbenex.xinlandelive.model.listener;

import com.android.volley.VolleyError;

/**
 * Sending a suggestion.
 */
public interface OnCommitSuggestionListener extends IListener {
    void onCommitSuccess();
    void onCommitError(Integer ret, String m, VolleyError error);
}
