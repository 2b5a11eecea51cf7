/*
 * Stores the signed-in user's profile in a private preferences file named by USERINFO and rebuilds
 * a UserInfo from it. It also separately records the latest announcement id with a save time.
 * getUserInfo and setUserinfo must use the same key strings, because a key renamed on one side
 * only reads back as its default. Writes skip unset values, so saving a partial UserInfo merges
 * into what is stored, and clearUserInfo is the only method here that removes profile keys. Every
 * write uses commit, so it has finished before the call returns.
 */
package com.fenbenex.xinlandelive.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenbenex.xinlandelive.bean.Announcement;
import com.fenbenex.xinlandelive.bean.UserInfo;

public class SharedPreferencesUtils {
	/**
	 * Preference file names. Each one is a separate file, so clearing USERINFO leaves the
	 * announcement file untouched.
	 */
	public static final String USERINFO = "user_info";
	public static final String SETTINGS = "settings";
	public static final String ANNOUNCEMENT = "announcement";

	/**
	 * Builds a new UserInfo on each call from the stored keys. Keys never written come back as
	 * false for the flags, -1 for user_type and user_status, and null for every string, so an
	 * empty store yields an object with no session id.
	 */
	public static UserInfo getUserInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		UserInfo userInfo = new UserInfo();
		userInfo.setIs_liver(sp.getBoolean("is_liver", false));
		userInfo.setIs_phone_verified(sp.getBoolean("is_phone_verified", false));
		userInfo.setIs_email_verified(sp.getBoolean("is_email_verified", false));
		userInfo.setIs_employee(sp.getBoolean("is_employee", false));
		userInfo.setUser_type(sp.getInt("user_type", -1));
		userInfo.setUser_status(sp.getInt("user_status", -1));
		userInfo.setGender(sp.getString("gender", null));
		userInfo.setUser_name(sp.getString("user_name", null));
		userInfo.setNick_name(sp.getString("nick_name", null));
		userInfo.setNick_name_db(sp.getString("nick_name_db", null));
		userInfo.setSessionid(sp.getString("sessionid", null));
		userInfo.setDt_last_login_time(sp.getString("dt_last_login_time", null));
		userInfo.setPhone(sp.getString("phone", null));
		userInfo.setEmail(sp.getString("email", null));
		userInfo.setBirthday(sp.getString("birthday", null));
		userInfo.setPost_address(sp.getString("post_address", null));
		userInfo.setQq(sp.getString("qq", null));
		userInfo.setJob(sp.getString("job", null));
		userInfo.setStock_age(sp.getString("stock_age", null));
		userInfo.setInvest_style(sp.getString("invest_style", null));
		userInfo.setHeader_img(sp.getString("header_img", null));
		userInfo.setHeader_img_50(sp.getString("header_img_50", null));
		userInfo.setHeader_img_98(sp.getString("header_img_98", null));
		userInfo.setDt_create_time(sp.getString("dt_create_time", null));
		userInfo.setMedal_type(sp.getString("medal_type", null));
		userInfo.setCast_room_num(sp.getString("cast_room_num", null));
		return userInfo;
	}

	/**
	 * userInfo must not be null. Boolean and Integer fields are written only when non-null,
	 * because unboxing a null into putBoolean or putInt would throw NullPointerException; skipped
	 * fields keep their old stored value. Example: a UserInfo holding only a new sessionid changes
	 * that one key and leaves nick_name, phone and the rest as saved.
	 */
	public static void setUserinfo(Context context, UserInfo userInfo) {
		SharedPreferences sp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (null != userInfo.is_liver()) {
			editor.putBoolean("is_liver", userInfo.is_liver());
		}
		if (null != userInfo.is_phone_verified()) {
			editor.putBoolean("is_phone_verified", userInfo.is_phone_verified());
		}
		if (null != userInfo.is_email_verified()) {
			editor.putBoolean("is_email_verified", userInfo.is_email_verified());
		}
		if (null != userInfo.getIs_employee()) {
			editor.putBoolean("is_employee", userInfo.getIs_employee());
		}
		if (null != userInfo.getUser_type()) {
			editor.putInt("user_type", userInfo.getUser_type());
		}
		if (null != userInfo.getUser_status()) {
			editor.putInt("user_status", userInfo.getUser_status());
		}
		// TextUtils.isEmpty is true for both null and "", so an empty string cannot blank a stored
		// field; only clearUserInfo removes it.
		if (!TextUtils.isEmpty(userInfo.getGender())) {
			editor.putString("gender", userInfo.getGender());
		}
		if (!TextUtils.isEmpty(userInfo.getUser_name())) {
			editor.putString("user_name", userInfo.getUser_name());
		}
		if (!TextUtils.isEmpty(userInfo.getSessionid())) {
			editor.putString("sessionid", userInfo.getSessionid());
		}
		if (!TextUtils.isEmpty(userInfo.getDt_last_login_time())) {
			editor.putString("dt_last_login_time", userInfo.getDt_last_login_time());
		}
		if (!TextUtils.isEmpty(userInfo.getNick_name())) {
			editor.putString("nick_name", userInfo.getNick_name());
		}
		if (!TextUtils.isEmpty(userInfo.getNick_name_db())) {
			editor.putString("nick_name_db", userInfo.getNick_name_db());
		}
		if (!TextUtils.isEmpty(userInfo.getPhone())) {
			editor.putString("phone", userInfo.getPhone());
		}
		if (!TextUtils.isEmpty(userInfo.getEmail())) {
			editor.putString("email", userInfo.getEmail());
		}
		if (!TextUtils.isEmpty(userInfo.getBirthday())) {
			editor.putString("birthday", userInfo.getBirthday());
		}
		if (!TextUtils.isEmpty(userInfo.getPost_address())) {
			editor.putString("post_address", userInfo.getPost_address());
		}
		if (!TextUtils.isEmpty(userInfo.getQq())) {
			editor.putString("qq", userInfo.getQq());
		}
		if (!TextUtils.isEmpty(userInfo.getJob())) {
			editor.putString("job", userInfo.getJob());
		}
		if (!TextUtils.isEmpty(userInfo.getStock_age())) {
			editor.putString("stock_age", userInfo.getStock_age());
		}
		if (!TextUtils.isEmpty(userInfo.getInvest_style())) {
			editor.putString("invest_style", userInfo.getInvest_style());
		}
		if (!TextUtils.isEmpty(userInfo.getHeader_img())) {
			editor.putString("header_img", userInfo.getHeader_img());
		}
		if (!TextUtils.isEmpty(userInfo.getHeader_img_50())) {
			editor.putString("header_img_50", userInfo.getHeader_img_50());
		}
		if (!TextUtils.isEmpty(userInfo.getHeader_img_98())) {
			editor.putString("header_img_98", userInfo.getHeader_img_98());
		}
		if (!TextUtils.isEmpty(userInfo.getDt_create_time())) {
			editor.putString("dt_create_time", userInfo.getDt_create_time());
		}
		if (!TextUtils.isEmpty(userInfo.getMedal_type())) {
			editor.putString("medal_type", userInfo.getMedal_type());
		}
		if (!TextUtils.isEmpty(userInfo.getCast_room_num())) {
			editor.putString("cast_room_num", userInfo.getCast_room_num());
		}
		// commit writes synchronously on the calling thread and applies all the puts above as one
		// batch.
		editor.commit();
	}

	/**
	 * Wipes every key in the user file, after which getUserInfo returns the all-default object
	 * described above.
	 */
	public static void clearUserInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * announcement must not be null. create_time is the device clock at save time, not a value
	 * taken from the announcement, and both keys are overwritten on each call, so only the latest
	 * id is kept.
	 */
	public static void setAnnouncement(Context context, Announcement announcement) {
		SharedPreferences sp = context.getSharedPreferences(ANNOUNCEMENT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("announcement_id", announcement.getAnnouncement_id());
		editor.putLong("create_time", System.currentTimeMillis());
		editor.commit();
	}
}
