package com.fenbenex.xinlandelive.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fenbenex.xinlandelive.LiveApplication;

import java.util.UUID;

public class PhoneUtils {

    /**
     * The IMEI when READ_PHONE_STATE allows it, else ANDROID_ID, else an id made once and kept in
     * the settings; never null, since it goes into request parameters.
     */
    public static String getUniqueDeviceId() {
        Context context = LiveApplication.getInstance();
        String id = null;
        try {
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(id)) {
            SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
            id = preferences.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                preferences.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }
}
