// Part of the API server stand-in: accounts, sessions and the user's own data.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AccountApi {
    private final ApiServer server;
    /** SMS codes sent, by phone and type ("1" register/bind, "2" forgotten password, "3" new phone). */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();

    AccountApi(ApiServer server) {
        this.server = server;
        server.on("user/login", this::login);
        server.on("user/new_msg_count", this::newMsgCount);
        server.on("user/mobile/send_vcode", this::sendVCode);
        server.on("user/mobile_reg", this::register);
        server.on("user/mobile/modify_password", this::resetPassword);
        server.on("user/modify_password", this::modifyPassword);
        server.on("user/info/modify", this::modifyInfo);
        server.on("user/mobile/bind", this::bindMobile);
        server.on("user/logout", this::logout);
        server.on("user/mobile_feed_back", this::feedback);
        server.on("user/invitecode", this::inviteCode);
        server.on("user/real_name/check", this::realNameCheck);
        server.on("user/real_name/certification", this::realNameCertify);
        server.on("user/fxcp/check", this::riskCheck);
    }

    /** The last SMS code sent to a phone for a type, or null. */
    public synchronized String smsCode(String phone, String type) {
        return smsCodes.get(phone + "/" + type);
    }

    /** The user whose phone this is, or null. */
    public JsonObject byPhone(String phone) {
        for (JsonElement e : server.array("users")) {
            if (phone.equals(string(e.getAsJsonObject(), "phone"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Makes and keeps a code; types 1 and 3 want a phone no one has, type 2 a known one. */
    private Object sendVCode(Call call) {
        String mobile = call.need("mobile");
        String type = call.need("vtype");
        if ("2".equals(type) && byPhone(mobile) == null) {
            throw new ApiError(20004, "该手机号未注册");
        }
        if (!"2".equals(type) && byPhone(mobile) != null) {
            throw new ApiError(20003, "该手机号已被使用");
        }
        // Always six digits, zero-padded: 4217 becomes "004217". A newer code for the same phone
        // and type replaces the old one.
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (this) {
            smsCodes.put(mobile + "/" + type, code);
        }
        // The code goes only to standard output and no SMS is sent, so a run reads it here or
        // through smsCode.
        System.out.println("SMS code for " + mobile + " (type " + type + "): " + code);
        JsonObject data = new JsonObject();
        data.addProperty("expiretime", "60");
        return data;
    }

    /** Checks a code and uses it up. */
    private synchronized void checkCode(String mobile, String type, String code) {
        // A wrong code keeps the stored one, so it can be retried. A right one is removed, so a
        // second use fails with 20005.
        if (!code.equals(smsCodes.get(mobile + "/" + type))) {
            throw new ApiError(20005, "验证码错误");
        }
        smsCodes.remove(mobile + "/" + type);
    }

    private Object register(Call call) {
        String mobile = call.need("mobile");
        String userName = call.need("username");
        // A phone already in users, or a user name that server.user finds, both answer 20003, and
        // this check runs before the code is used up.
        if (byPhone(mobile) != null || server.user(userName) != null) {
            throw new ApiError(20003, "该手机号已被使用");
        }
        checkCode(mobile, "1", call.need("vcode"));
        JsonObject user = new JsonObject();
        user.addProperty("user_name", userName);
        user.addProperty("password", call.need("password"));
        user.addProperty("nick_name", call.need("nickname"));
        user.addProperty("nick_name_db", call.param("nickname"));
        user.addProperty("phone", mobile);
        user.addProperty("header_img", "{host}/img/head_user.png");
        user.addProperty("user_type", 1);
        user.addProperty("user_status", 1);
        user.addProperty("is_liver", false);
        user.addProperty("is_phone_verified", true);
        user.addProperty("invite_code", call.param("invite_code"));
        server.array("users").add(user);
        return info(user, null);
    }

    private Object resetPassword(Call call) {
        String mobile = call.need("mobile");
        JsonObject user = byPhone(mobile);
        if (user == null) {
            throw new ApiError(20004, "该手机号未注册");
        }
        checkCode(mobile, "2", call.need("vcode"));
        user.addProperty("password", call.need("new_password"));
        return null;
    }

    private Object modifyPassword(Call call) {
        JsonObject user = call.user();
        if (!call.need("old_password").equals(user.get("password").getAsString())) {
            throw new ApiError(20006, "原密码错误");
        }
        user.addProperty("password", call.need("new_password"));
        return null;
    }

    private Object modifyInfo(Call call) {
        JsonObject user = call.user();
        user.addProperty("nick_name", call.need("nickname"));
        user.addProperty("nick_name_db", call.param("nickname"));
        return null;
    }

    /** Binds a phone: vtype 1 with a code of type 1, vtype 2 (changing a bound phone) with type 3. */
    private Object bindMobile(Call call) {
        JsonObject user = call.user();
        String mobile = call.need("mobile");
        if (byPhone(mobile) != null) {
            throw new ApiError(20003, "该手机号已被使用");
        }
        checkCode(mobile, "2".equals(call.need("vtype")) ? "3" : "1", call.need("vcode"));
        user.addProperty("phone", mobile);
        user.addProperty("is_phone_verified", true);
        return null;
    }

    private Object logout(Call call) {
        call.user();
        server.sessions.remove(call.param("sessionid"));
        return null;
    }

    /** Kept in "feedback", with the user when the sender is logged in. */
    private Object feedback(Call call) {
        JsonObject item = new JsonObject();
        item.addProperty("user_name", server.sessions.get(call.param("sessionid")));
        item.addProperty("content", call.need("content"));
        item.addProperty("contact", call.need("contact"));
        server.array("feedback").add(item);
        return null;
    }

    private Object inviteCode(Call call) {
        call.user();
        JsonObject data = new JsonObject();
        data.add("coupon_cost", server.data.get("invite_coupon_cost"));
        return data;
    }

    private Object realNameCheck(Call call) {
        JsonObject user = call.user();
        JsonObject data = new JsonObject();
        data.addProperty("is_right", string(user, "real_name") != null);
        data.addProperty("real_name", string(user, "real_name"));
        data.addProperty("id_card", string(user, "id_card"));
        return data;
    }

    private Object realNameCertify(Call call) {
        JsonObject user = call.user();
        user.addProperty("real_name", call.need("real_name"));
        user.addProperty("id_card", call.need("id_card"));
        return realNameCheck(call);
    }

    /** The user's risk-test result ("稳健型", "保守型", "激进型"), "" before the test. */
    private Object riskCheck(Call call) {
        String fxcp = string(call.user(), "fxcp");
        JsonObject data = new JsonObject();
        data.addProperty("fxcp", fxcp == null ? "" : fxcp);
        return data;
    }

    /** Logs in by user name or phone; the answer is the user's info with a new sessionid. */
    private Object login(Call call) {
        String account = call.need("username");
        for (JsonElement e : server.array("users")) {
            JsonObject user = e.getAsJsonObject();
            if ((account.equals(user.get("user_name").getAsString()) || account.equals(string(user, "phone")))
                    && call.need("password").equals(user.get("password").getAsString())) {
                // Matches either the user name or the phone, but the session is always opened
                // under the user name.
                return info(user, server.openSession(user.get("user_name").getAsString()));
            }
        }
        throw new ApiError(20002, "用户名或密码错误");
    }

    /** The user's info as the app reads it: everything but the password. */
    public static JsonObject info(JsonObject user, String sessionid) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.addProperty("sessionid", sessionid);
        return info;
    }

    /** Unread messages of the user, counted per category (1 kit box, 2 coupon, 3 system). */
    private Object newMsgCount(Call call) {
        String userName = call.userName();
        int[] counts = new int[4];
        for (JsonElement e : server.array("messages")) {
            JsonObject msg = e.getAsJsonObject();
            if (userName.equals(msg.get("user_name").getAsString()) && !msg.get("is_read").getAsBoolean()) {
                // Categories index the array directly, so each must lie in 0 to 3; category 0 is
                // counted but not reported.
                counts[msg.get("category").getAsInt()]++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("databank_msg_count", counts[1]);
        data.addProperty("coupon_msg_count", counts[2]);
        data.addProperty("sys_msg_count", counts[3]);
        return data;
    }

    static String string(JsonObject o, String name) {
        JsonElement e = o.get(name);
        // A missing member and a JSON null both give null.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
