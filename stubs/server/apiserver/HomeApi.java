// Part of the API server stand-in: start-up sync, the home tab, all rooms and the update check.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HomeApi {
    private final ApiServer server;

    HomeApi(ApiServer server) {
        this.server = server;
        server.on("user/info", this::userInfo);
        server.on("config/get_android_config", call -> server.data.get("android_config"));
        server.on("castroom/gift_list", call -> signed(call, server.array("gifts")));
        server.on("castroom/ask_scrip_stock_code_list", call -> signed(call, server.array("stock_codes")));
        server.on("castroom/castroom_list", call -> signed(call, roomList()));
        server.on("castroom/castroom_live_count", this::liveCount);
        server.on("cms/foucs_picture", call -> server.array("focus_pictures"));
        server.on("cms/recommend", this::recommend);
        server.on("cms/blog_recommend", this::blogRecommend);
        server.on("update", this::update);
    }

    /** The session's user as it is stored now, keeping the session. */
    private Object userInfo(Call call) {
        return AccountApi.info(call.user(), call.param("sessionid"));
    }

    /**
     * A list with its signature (a digest of its content): a client that sends the current
     * signature gets an empty list, meaning "unchanged, keep your copy".
     */
    private Reply signed(Call call, JsonArray list) {
        String signature = digest(list.toString());
        return new Reply(signature.equals(call.param("signature")) ? new JsonArray() : list).signature(signature);
    }

    private JsonArray roomList() {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.array("rooms")) {
            JsonObject room = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"cast_room_num", "cast_room_name", "cast_name_pinyin", "nick_name", "head_img", "is_live"}) {
                row.add(key, room.get(key));
            }
            list.add(row);
        }
        return list;
    }

    private Object liveCount(Call call) {
        int count = 0;
        for (JsonElement e : server.array("rooms")) {
            if (e.getAsJsonObject().get("is_live").getAsBoolean()) {
                count++;
            }
        }
        return count;
    }

    /** The rooms of a recommendation category (data "recommend": category to room numbers). */
    private Object recommend(Call call) {
        JsonArray list = new JsonArray();
        JsonArray nums = server.data.getAsJsonObject("recommend").getAsJsonArray(call.need("category"));
        if (nums != null) {
            for (JsonElement num : nums) {
                list.add(room(num.getAsString()));
            }
        }
        return list;
    }

    /** The picked blogs with their room's host; is_good: the session's user liked it (data blog_goods). */
    private Object blogRecommend(Call call) {
        String userName = server.sessions.get(call.param("sessionid"));
        JsonArray list = new JsonArray();
        for (JsonElement id : server.array("blog_recommend")) {
            for (JsonElement e : server.array("blogs")) {
                JsonObject blog = e.getAsJsonObject();
                if (blog.get("blog_id").getAsInt() != id.getAsInt()) {
                    continue;
                }
                JsonObject room = room(blog.get("cast_room_num").getAsString());
                JsonObject row = new JsonObject();
                row.add("blog_id", blog.get("blog_id"));
                row.add("cast_room_num", blog.get("cast_room_num"));
                row.add("title", blog.get("blog_title"));
                row.add("picture_src", blog.get("picture_src"));
                row.add("blog_good", blog.get("blog_good"));
                row.add("nick_name", room.get("nick_name"));
                row.add("head_img", room.get("head_img"));
                JsonArray goods = userName == null ? null : server.data.getAsJsonObject("blog_goods").getAsJsonArray(userName);
                row.addProperty("is_good", goods != null && goods.contains(blog.get("blog_id")));
                list.add(row);
            }
        }
        return list;
    }

    /** The update check (no envelope): the latest version of the asked app, or result 1 if unknown. */
    private Object update(Call call) {
        JsonObject info = server.data.getAsJsonObject("update").getAsJsonObject(call.param("app"));
        if (info == null || !"1".equals(call.param("plat"))) {
            JsonObject none = new JsonObject();
            none.addProperty("result", 1);
            return new Raw(none);
        }
        JsonObject answer = info.deepCopy();
        answer.addProperty("result", 0);
        return new Raw(answer);
    }

    private JsonObject room(String num) {
        for (JsonElement e : server.array("rooms")) {
            if (num.equals(e.getAsJsonObject().get("cast_room_num").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String digest(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
