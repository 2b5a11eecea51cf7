// Part of the API server stand-in: accounts, sessions and the user's own data.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AccountApi {
    private final ApiServer server;

    AccountApi(ApiServer server) {
        this.server = server;
        server.on("user/login", this::login);
        server.on("user/new_msg_count", this::newMsgCount);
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
