/*
 * Extends the account request with an invite-code request, a risk check and a real-name check.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 邀请码 Model接口
 */

public interface InviteCodeModel extends AccountModel {

    void getInviteCode();

    void riskCheck();

    void realNameCheck();
}
