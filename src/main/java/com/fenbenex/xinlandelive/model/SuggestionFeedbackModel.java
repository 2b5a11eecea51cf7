/*
 * Contract with one request that submits feedback content together with a contact string.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 意见反馈相关Model接口
 */

public interface SuggestionFeedbackModel {

    void commitSuggestion(String content, String contact);
}
