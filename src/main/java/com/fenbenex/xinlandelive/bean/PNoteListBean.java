/*
 * Carries three fields for a pnote list row: an id, a name and the server time, each with the same
 * name and type as in PNoteDetail, set and returned unchanged.
 */
package com.fenbenex.xinlandelive.bean;

public class PNoteListBean {
	private Long pnote_id;
	private String pnote_name;
	private String pnote_server_time;

	public Long getPnote_id() {
		return pnote_id;
	}

	public void setPnote_id(Long pnote_id) {
		this.pnote_id = pnote_id;
	}

	public String getPnote_name() {
		return pnote_name;
	}

	public void setPnote_name(String pnote_name) {
		this.pnote_name = pnote_name;
	}

	public String getPnote_server_time() {
		return pnote_server_time;
	}

	public void setPnote_server_time(String pnote_server_time) {
		this.pnote_server_time = pnote_server_time;
	}

}
