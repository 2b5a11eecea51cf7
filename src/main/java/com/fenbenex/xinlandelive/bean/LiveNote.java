package com.fenbenex.xinlandelive.bean;

/**
 * A note of a live room (castroom/scrip_list); the list that shows the notes adds the fields it
 * reads.
 */
public class LiveNote {
}
