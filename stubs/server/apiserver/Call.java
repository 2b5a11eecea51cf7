// Part of the API server stand-in: one call's parameters (query and form merged).
package apiserver;

import com.google.gson.JsonObject;

import java.util.Map;

public class Call {
    public final ApiServer server;
    public final Map<String, String> params;

    Call(ApiServer server, Map<String, String> params) {
        this.server = server;
        this.params = params;
    }

    public String param(String name) {
        return params.get(name);
    }

    /** A parameter that must be present; its absence is answered as the server would. */
    public String need(String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new ApiError(10001, "缺少参数" + name);
        }
        return value;
    }

    public int intParam(String name, int otherwise) {
        String value = params.get(name);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    /** The user of the call's sessionid; a call without a valid session is refused. */
    public JsonObject user() {
        String name = server.sessions.get(params.get("sessionid"));
        if (name == null) {
            throw new ApiError(20001, "请先登录");
        }
        return server.user(name);
    }

    public String userName() {
        return user().get("user_name").getAsString();
    }
}
