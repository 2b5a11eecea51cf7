// Part of the API server stand-in: accounts, sessions and the user's own data.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AccountApi {
    private final ApiServer server;
    /** The SMS codes sent, by mobile number (there is no SMS here: tests read them). */
    public final Map<String, String> vcodes = new HashMap<>();

    AccountApi(ApiServer server) {
        this.server = server;
        server.on("user/login", this::login);
        server.on("user/new_msg_count", this::newMsgCount);
        server.on("user/mobile/send_vcode", this::sendVCode);
        server.on("user/mobile_reg", this::register);
    }

    /** Logs in by user name or phone; the answer is the user's info with a new sessionid. */
    private Object login(Call call) {
        String account = call.need("username");
        for (JsonElement e : server.array("users")) {
            JsonObject user = e.getAsJsonObject();
            if ((account.equals(user.get("user_name").getAsString()) || account.equals(string(user, "phone")))
                    && call.need("password").equals(user.get("password").getAsString())) {
                return info(user, server.openSession(user.get("user_name").getAsString()));
            }
        }
        throw new ApiError(20002, "用户名或密码错误");
    }

    private Object sendVCode(Call call) {
        vcodes.put(call.need("mobile"), String.format("%06d", new Random().nextInt(1000000)));
        return null;
    }

    /** Registers a new user with the code sent to the mobile, and logs them in. */
    private Object register(Call call) {
        String mobile = call.need("mobile");
        if (!call.need("vcode").equals(vcodes.get(mobile))) {
            throw new ApiError(20004, "验证码错误");
        }
        String userName = call.need("username");
        if (server.user(userName) != null) {
            throw new ApiError(20005, "该手机号已注册");
        }
        JsonObject user = new JsonObject();
        user.addProperty("user_name", userName);
        user.addProperty("password", call.need("password"));
        user.addProperty("nick_name", call.need("nickname"));
        user.addProperty("nick_name_db", call.need("nickname"));
        user.addProperty("phone", mobile);
        user.addProperty("is_phone_verified", true);
        server.array("users").add(user);
        vcodes.remove(mobile);
        return info(user, server.openSession(userName));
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
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
