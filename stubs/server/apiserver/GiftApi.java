// Part of the API server stand-in: flowers and the hosts who take stock questions (gift and reward
// orders are in PayApi, rankings in MessageApi, questions in RoomApi).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GiftApi {
    /** The answer to a purchase with coins the user does not have. */
    static final int NO_COINS = 60016;

    private final ApiServer server;

    GiftApi(ApiServer server) {
        this.server = server;
        server.on("coin/buy_vote", this::buyVote);
        server.on("cms/recommend_ask_stockcode", this::askRooms);
    }

    /** Flowers for a room cost coins, and billing never credits any (crm/account answers 0). */
    private Object buyVote(Call call) {
        call.user();
        room(call.need("cast_room_num"));
        if (call.intParam("count", 0) <= 0) {
            throw new ApiError(10001, "送花数量错误");
        }
        throw new ApiError(NO_COINS, "您的金币不足，请先充值");
    }

    /** The hosts who take questions, in the data's order, with whether they are live now. */
    private Object askRooms(Call call) {
        JsonArray list = new JsonArray();
        for (JsonElement num : server.array("ask_stock_rooms")) {
            JsonObject room = room(num.getAsString());
            JsonObject row = new JsonObject();
            row.add("cast_room_num", room.get("cast_room_num"));
            row.add("nick_name", room.get("nick_name"));
            row.add("head_img", room.get("head_img"));
            row.add("is_live", room.get("is_live"));
            list.add(row);
        }
        return list;
    }

    private JsonObject room(String num) {
        JsonObject room = find("rooms", "cast_room_num", num);
        if (room == null) {
            throw new ApiError(10003, "直播间不存在");
        }
        return room;
    }

    private JsonObject find(String array, String key, String value) {
        for (JsonElement e : server.array(array)) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
