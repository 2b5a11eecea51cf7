// Part of the API server stand-in: gifts, rewards, flowers, asking about a stock and stock reading.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class GiftApi {
    /** The answer to a purchase with coins the user does not have. */
    static final int NO_COINS = 60016;

    private final ApiServer server;

    GiftApi(ApiServer server) {
        this.server = server;
        server.on("crm/pay/gift", this::payGift);
        server.on("coin/buy_vote", this::buyVote);
        server.on("rank", this::rank);
        server.on("cms/recommend_ask_stockcode", this::askRooms);
        server.on("castroom/ask_scrip", this::askScrip);
    }

    /**
     * A gift to a room. Without charge_type it is paid from the user's e-card coins; with one
     * (ALIPAY_APP, WXPAY_APP) an order is made that waits for a payment that never comes.
     */
    private Object payGift(Call call) {
        JsonObject user = call.user();
        room(call.need("cast_room_num"));
        JsonObject gift = find("gifts", "gift_id", call.need("gift_id"));
        if (gift == null) {
            throw new ApiError(10002, "礼物不存在");
        }
        int price = gift.get("gift_price").getAsInt();
        String chargeType = call.param("charge_type");
        if (chargeType == null || chargeType.isEmpty()) {
            spend(user, price);
            return null;
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", server.array("orders").size() + 1L);
        order.addProperty("user_name", user.get("user_name").getAsString());
        order.addProperty("order_ct", now());
        order.addProperty("order_case_type_text", "礼物-" + gift.get("gift_name").getAsString());
        order.addProperty("order_charge_type_text", chargeType);
        order.addProperty("money_cost", price);
        order.addProperty("ecard_cost", 0);
        order.addProperty("coupon_cost", 0);
        order.addProperty("order_status", "WAIT");
        server.array("orders").add(order);
        JsonObject payBean = new JsonObject();
        payBean.addProperty("order_status", "WAIT");
        payBean.addProperty("pay_gateway_url", "out_trade_no=" + order.get("order_id").getAsLong() + "&total_fee=" + price);
        return payBean;
    }

    /** Flowers for a room, two coins each. */
    private Object buyVote(Call call) {
        JsonObject user = call.user();
        room(call.need("cast_room_num"));
        int count = call.intParam("count", 0);
        if (count <= 0) {
            throw new ApiError(10001, "送花数量错误");
        }
        spend(user, count * 2);
        return null;
    }

    /** Coins are never bought here (recharges stay unpaid), so the user's balance is what the data gives. */
    private void spend(JsonObject user, int coins) {
        JsonElement balance = user.get("gold_count");
        int have = balance == null ? 0 : balance.getAsInt();
        if (have < coins) {
            throw new ApiError(NO_COINS, "您的金币不足，请先充值");
        }
        user.addProperty("gold_count", have - coins);
    }

    /** Category 7: articles by reads; 5: rooms by popularity; 8: rooms by question count. */
    private Object rank(Call call) {
        int category = call.intParam("category", 0);
        List<JsonObject> list = new ArrayList<>();
        if (category == 7) {
            for (JsonElement e : server.array("blogs")) {
                JsonObject blog = e.getAsJsonObject();
                JsonObject room = room(blog.get("cast_room_num").getAsString());
                JsonObject row = new JsonObject();
                row.add("cast_room_num", blog.get("cast_room_num"));
                row.add("blog_id", blog.get("blog_id"));
                row.add("title", blog.get("blog_title"));
                row.add("picture_src", blog.get("picture_src"));
                row.add("blog_good", blog.get("blog_good"));
                row.add("blog_count", blog.get("blog_count"));
                row.add("nick_name", room.get("nick_name"));
                row.add("head_img", room.get("head_img"));
                list.add(row);
            }
            list.sort(byDesc("blog_count"));
        } else if (category == 5 || category == 8) {
            for (JsonElement e : server.array("rooms")) {
                list.add(e.getAsJsonObject());
            }
            list.sort(byDesc(category == 5 ? "current_people_count" : "current_scrip_count"));
        } else {
            throw new ApiError(10001, "参数错误");
        }
        return list;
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

    /** A question to a room's host, kept with the stock it is about. */
    private Object askScrip(Call call) {
        String userName = call.userName();
        String roomNum = call.need("cast_room_num");
        room(roomNum);
        JsonObject question = new JsonObject();
        question.addProperty("user_name", userName);
        question.addProperty("cast_room_num", roomNum);
        question.addProperty("ask_content", call.need("ask_content"));
        question.addProperty("ask_relation_stockinfo", call.param("ask_relation_stockinfo"));
        question.addProperty("ask_time", now());
        server.array("questions").add(question);
        return null;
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

    private static Comparator<JsonObject> byDesc(String key) {
        return (a, b) -> Integer.compare(b.get(key).getAsInt(), a.get(key).getAsInt());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
