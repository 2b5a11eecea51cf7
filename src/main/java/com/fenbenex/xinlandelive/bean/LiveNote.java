package com.fenbenex.xinlandelive.bean;

/**
 * A note of a live room (castroom/scrip_list): a question to the host with its reply, as Note.
 */
public class LiveNote extends Note {
}
