/*
 * Contract with one request that casts a vote, sending an answer id for a vote id.
 */
package com.fenbenex.xinlandelive.model;

/**
 * 投票 Model接口
 */

public interface VoteModel {

    void vote(String voteId, String answerId);
}
