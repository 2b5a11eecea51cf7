// Part of the API server stand-in: kit boxes, investment notes, payment, coupons, bills and orders.
// Billing answers unpaid: the e-card balance is 0, no seeded order is paid and every pay order is
// created waiting (order_status "WAIT"). Only tests mark an order paid (markPaid); a paid kit-box or
// note order is what opens its content and passes the permission and subscription checks.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static apiserver.AccountApi.string;

public class PayApi {
    /** KitBoxOrder.status is the index of the order's status here. */
    private static final List<String> ORDER_STATUSES =
            Arrays.asList("SUCCESS", "WAIT", "FAIL", "CANCEL", "", "REFUND");

    private final ApiServer server;

    PayApi(ApiServer server) {
        this.server = server;
        server.on("castroom/pnote/info", this::pnoteInfo);
        server.on("castroom/pnote/addition/list", this::pnoteAdditions);
        server.on("castroom/pnote/has_permission", this::pnotePermission);
        server.on("castroom/kit_box_baseinfo", this::kitBoxInfo);
        server.on("castroom/kit_box_content_list", this::kitBoxContents);
        server.on("user/check_subscription_kit_box", this::checkKitBox);
        server.on("user/check_password", this::checkPassword);
        server.on("crm/account", this::account);
        server.on("user/coupon/get_coupon_list", this::coupons);
        server.on("user/coupon/get_effective_coupon_list", this::effectiveCoupons);
        server.on("crm/pay/pnote", this::payPnote);
        server.on("crm/pay/gift", this::payGift);
        server.on("crm/pay/reward", this::payReward);
        server.on("coin/recharge_gateway_url", this::recharge);
        server.on("crm/bill/list_order", this::bills);
        server.on("user/kit_box_list", this::kitBoxOrders);
        server.on("user/subscription_kit_box_list", this::kitBoxSubscriptions);
        server.on("user/pnote/list", this::pnoteSubscriptions);
        server.on("crm/get_contracturi", this::contract);
        server.on("crm/check_order_answered", this::orderAnswered);
        server.on("user/scrip_reply_list", call -> scrips(call, true));
        server.on("user/scrip_ask_list", call -> scrips(call, false));
    }

    /** Test code only: the order is paid, as the payment gateway would report it. */
    public void markPaid(long orderId) {
        synchronized (server) {
            JsonObject order = find("orders", "order_id", orderId);
            order.addProperty("order_status", "SUCCESS");
            String couponId = string(order, "coupon_user_id");
            if (couponId != null && !"0".equals(couponId)) {
                find("coupons", "coupon_user_id", Long.parseLong(couponId)).addProperty("status", 1);
            }
        }
    }

    private Object pnoteInfo(Call call) {
        JsonObject info = find("pnotes", "pnote_id", Long.parseLong(call.need("pnote_id"))).deepCopy();
        info.remove("additions");
        info.addProperty("user_name", room(info).get("nick_name").getAsString());
        return info;
    }

    private Object pnoteAdditions(Call call) {
        long pnoteId = Long.parseLong(call.need("pnote_id"));
        if (paidOrder(call.userName(), "pnote_id", pnoteId) == null) {
            throw new ApiError(40003, "您还没有购买该笔记");
        }
        return page(call, items(find("pnotes", "pnote_id", pnoteId).getAsJsonArray("additions")));
    }

    private Object pnotePermission(Call call) {
        JsonObject order = paidOrder(call.userName(), "pnote_id", Long.parseLong(call.need("pnote_id")));
        JsonObject data = new JsonObject();
        data.addProperty("has_permission", order != null);
        data.addProperty("isKitBox", false);
        data.addProperty("confirm_contract", order != null && order.get("confirm_contract").getAsBoolean());
        data.add("order_id", order == null ? null : order.get("order_id"));
        return data;
    }

    private Object kitBoxInfo(Call call) {
        JsonObject info = find("kit_boxes", "kit_box_id", Long.parseLong(call.need("kit_box_id"))).deepCopy();
        info.remove("contents");
        JsonObject room = room(info);
        info.add("kit_box_export_nickname", room.get("nick_name"));
        info.add("cast_room_name", room.get("cast_room_name"));
        return info;
    }

    private Object kitBoxContents(Call call) {
        long kitBoxId = Long.parseLong(call.need("kit_box_id"));
        if (paidOrder(call.userName(), "kit_box_id", kitBoxId) == null) {
            throw new ApiError(40002, "您还没有订阅该宝箱");
        }
        return page(call, items(find("kit_boxes", "kit_box_id", kitBoxId).getAsJsonArray("contents")));
    }

    /** Subscribed: a paid order for the kit box whose service has not ended. */
    private Object checkKitBox(Call call) {
        long kitBoxId = Long.parseLong(call.need("kit_box_id"));
        if (paidOrder(call.userName(), "kit_box_id", kitBoxId) == null
                || !serving(find("kit_boxes", "kit_box_id", kitBoxId).get("service_endtime").getAsString())) {
            throw new ApiError(40002, "您还没有订阅该宝箱");
        }
        return new JsonObject();
    }

    private Object checkPassword(Call call) {
        JsonObject user = call.user();
        if (!call.need("password").equals(user.get("password").getAsString())) {
            throw new ApiError(20004, "密码错误");
        }
        checkBuyer(user);
        return new JsonObject();
    }

    /** A buyer needs a bound phone, a real-name check and a risk test, asked for in that order. */
    private static void checkBuyer(JsonObject user) {
        if (!user.get("is_phone_verified").getAsBoolean()) {
            throw new ApiError(50028, "请先绑定手机号");
        }
        if (string(user, "real_name") == null) {
            throw new ApiError(20039, "请先完成实名认证");
        }
        if (string(user, "fxcp") == null || string(user, "fxcp").isEmpty()) {
            throw new ApiError(20037, "请先完成风险测评");
        }
    }

    private Object account(Call call) {
        List<JsonElement> coupons = userCoupons(call.userName(), 0);
        JsonObject data = new JsonObject();
        data.addProperty("GoldCount", 0);
        data.addProperty("VoucherCount", 0);
        data.addProperty("FrozenGoldCount", 0);
        data.addProperty("CouponCount", coupons.size());
        return data;
    }

    private Object coupons(Call call) {
        return array(userCoupons(call.userName(), call.intParam("status", 0)));
    }

    /** Unused coupons of the product type that have not expired. */
    private Object effectiveCoupons(Call call) {
        List<JsonElement> usable = effective(call.userName(), call.intParam("product_type", 0));
        return new Reply(array(usable)).total(usable.size());
    }

    private List<JsonElement> effective(String userName, int productType) {
        String today = now().substring(0, 10);
        List<JsonElement> usable = new ArrayList<>();
        for (JsonElement e : userCoupons(userName, 0)) {
            JsonObject coupon = e.getAsJsonObject();
            if (coupon.get("product_type").getAsInt() == productType
                    && coupon.get("coupon_edate").getAsString().compareTo(today) >= 0) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    private List<JsonElement> userCoupons(String userName, int status) {
        List<JsonElement> coupons = new ArrayList<>();
        for (JsonElement e : server.array("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            if (userName.equals(coupon.get("user_name").getAsString()) && coupon.get("status").getAsInt() == status) {
                coupons.add(coupon);
            }
        }
        return coupons;
    }

    private Object payPnote(Call call) {
        JsonObject user = call.user();
        checkBuyer(user);
        JsonObject pnote = find("pnotes", "pnote_id", Long.parseLong(call.need("pnote_id")));
        String start = string(pnote, "pnote_astime");
        if (!"UP".equals(string(pnote, "pnote_status")) || start != null && start.compareTo(now()) > 0) {
            throw new ApiError(40005, "该笔记当前不可购买");
        }
        // A note the user has already paid for is answered with that order, reported paid.
        JsonObject paid = paidOrder(user.get("user_name").getAsString(), "pnote_id", pnote.get("pnote_id").getAsLong());
        if (paid != null) {
            return payBean(paid, pnote.get("pnote_name").getAsString());
        }
        int price = pnote.get("pnote_price").getAsInt();
        int couponId = call.intParam("coupon_user_id", 0);
        int couponCost = 0;
        if (couponId != 0) {
            JsonObject coupon = null;
            for (JsonElement e : effective(user.get("user_name").getAsString(), 11)) {
                if (e.getAsJsonObject().get("coupon_user_id").getAsInt() == couponId) {
                    coupon = e.getAsJsonObject();
                }
            }
            if (coupon == null) {
                throw new ApiError(40006, "优惠券不可用");
            }
            couponCost = Math.min(price, coupon.get("coupon_cost").getAsInt());
        }
        JsonObject order = newOrder(user, "pnote", "购买投资笔记", call.need("charge_type"), price - couponCost, couponCost);
        order.add("pnote_id", pnote.get("pnote_id"));
        order.addProperty("coupon_user_id", couponId);
        // Agreeing to the terms on the purchase screen confirms the note's contract.
        order.addProperty("confirm_contract", true);
        order.addProperty("contract_no", "HT" + order.get("order_id").getAsLong());
        order.addProperty("has_answered_card", false);
        return payBean(order, pnote.get("pnote_name").getAsString());
    }

    /** Without a charge_type (a reward paid from the e-card) it needs coins that billing never credits. */
    private Object payGift(Call call) {
        JsonObject user = call.user();
        if (call.param("charge_type") == null) {
            throw new ApiError(GiftApi.NO_COINS, "您的金币不足，请先充值");
        }
        checkBuyer(user);
        JsonObject gift = find("gifts", "gift_id", Long.parseLong(call.need("gift_id")));
        JsonObject order = newOrder(user, "gift", "赠送礼物", call.need("charge_type"), gift.get("gift_price").getAsInt(), 0);
        return payBean(order, gift.get("gift_name").getAsString());
    }

    private Object payReward(Call call) {
        JsonObject user = call.user();
        checkBuyer(user);
        JsonObject order = newOrder(user, "reward", "打赏", call.need("charge_type"), Integer.parseInt(call.need("reward_count")), 0);
        return payBean(order, "打赏");
    }

    /** chargetype "22" is Alipay, "21" WeChat Pay. */
    private Object recharge(Call call) {
        String charge = "21".equals(call.need("chargetype")) ? "WXPAY_APP" : "ALIPAY_APP";
        JsonObject order = newOrder(call.user(), "recharge", "电子卡充值", charge, Integer.parseInt(call.need("coin")), 0);
        JsonObject data = new JsonObject();
        data.addProperty("pay_gateway_url", gateway(order, "电子卡充值"));
        data.addProperty("order_id", order.get("order_id").getAsString());
        return data;
    }

    private JsonObject newOrder(JsonObject user, String kind, String caseText, String chargeType, int money, int couponCost) {
        long id = 0;
        for (JsonElement e : server.array("orders")) {
            id = Math.max(id, e.getAsJsonObject().get("order_id").getAsLong());
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", id + 1);
        order.add("user_name", user.get("user_name"));
        order.addProperty("kind", kind);
        order.addProperty("order_ct", now());
        order.addProperty("charge_type", chargeType);
        order.addProperty("order_case_type_text", caseText);
        order.addProperty("order_charge_type_text", "WXPAY_APP".equals(chargeType) ? "微信支付" : "支付宝支付");
        order.addProperty("money_cost", money);
        order.addProperty("ecard_cost", 0);
        order.addProperty("coupon_cost", couponCost);
        order.addProperty("order_status", "WAIT");
        server.array("orders").add(order);
        return order;
    }

    private static JsonObject payBean(JsonObject order, String subject) {
        JsonObject data = new JsonObject();
        data.add("order_status", order.get("order_status"));
        data.addProperty("pay_gateway_url", gateway(order, subject));
        return data;
    }

    /** What the app hands to the pay SDK: Alipay's order string, or WeChat's PayReq fields as JSON. */
    private static String gateway(JsonObject order, String subject) {
        String id = order.get("order_id").getAsString();
        String total = order.get("money_cost").getAsString();
        if (!"WXPAY_APP".equals(order.get("charge_type").getAsString())) {
            return "out_trade_no=" + id + "&subject=" + subject + "&total_fee=" + total;
        }
        JsonObject req = new JsonObject();
        req.addProperty("app_id", "YOUR_WX_APP_ID");
        req.addProperty("partner_id", "1900000109");
        req.addProperty("prepay_id", "wx" + id);
        req.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(req.toString().getBytes(StandardCharsets.UTF_8));
            req.addProperty("sign", String.format("%032X", new BigInteger(1, md5)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return req.toString();
    }

    private Object bills(Call call) {
        return page(call, new ArrayList<>(userOrders(call.userName(), null)));
    }

    private Object kitBoxOrders(Call call) {
        JsonArray rows = new JsonArray();
        for (JsonObject order : userOrders(call.userName(), "kit_box")) {
            JsonObject kitBox = find("kit_boxes", "kit_box_id", order.get("kit_box_id").getAsLong());
            JsonObject row = new JsonObject();
            row.add("kit_box_id", kitBox.get("kit_box_id"));
            row.add("title", kitBox.get("title"));
            row.add("category", kitBox.get("category"));
            row.add("create_time", order.get("order_ct"));
            row.add("order_id", order.get("order_id"));
            row.addProperty("gold_count", amount(order));
            row.addProperty("status", ORDER_STATUSES.indexOf(order.get("order_status").getAsString()));
            rows.add(row);
        }
        return page(call, items(rows));
    }

    /** status "2": paid kit boxes still in service, "3": those whose service has ended. */
    private Object kitBoxSubscriptions(Call call) {
        boolean wantServing = "2".equals(call.need("status"));
        JsonArray rows = new JsonArray();
        for (JsonObject order : userOrders(call.userName(), "kit_box")) {
            JsonObject kitBox = find("kit_boxes", "kit_box_id", order.get("kit_box_id").getAsLong());
            if (!"SUCCESS".equals(order.get("order_status").getAsString())
                    || serving(kitBox.get("service_endtime").getAsString()) != wantServing) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("kit_box_id", kitBox.get("kit_box_id"));
            row.add("title", kitBox.get("title"));
            row.add("category", kitBox.get("category"));
            row.add("kit_box_export_nickname", room(kitBox).get("nick_name"));
            row.add("order_time", order.get("order_ct"));
            row.addProperty("coin", amount(order));
            rows.add(row);
        }
        return page(call, items(rows));
    }

    /** status "1": paid notes still in service, "2": those whose service has ended. */
    private Object pnoteSubscriptions(Call call) {
        boolean wantServing = "1".equals(call.need("status"));
        JsonArray rows = new JsonArray();
        for (JsonObject order : userOrders(call.userName(), "pnote")) {
            JsonObject pnote = find("pnotes", "pnote_id", order.get("pnote_id").getAsLong());
            if (!"SUCCESS".equals(order.get("order_status").getAsString())
                    || serving(pnote.get("pnote_server_time").getAsString()) != wantServing) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.add("pnote_id", pnote.get("pnote_id"));
            row.add("pnote_name", pnote.get("pnote_name"));
            row.add("owner_name", room(pnote).get("nick_name"));
            row.add("subscribe_time", order.get("order_ct"));
            row.add("order_id", order.get("order_id"));
            row.addProperty("total_amount", amount(order));
            row.add("confirm_contract", order.get("confirm_contract"));
            row.add("contract_no", order.get("contract_no"));
            rows.add(row);
        }
        return page(call, items(rows));
    }

    private Object contract(Call call) {
        String contractNo = call.need("contract");
        for (JsonElement e : server.array("orders")) {
            if (contractNo.equals(string(e.getAsJsonObject(), "contract_no"))) {
                JsonObject data = new JsonObject();
                data.addProperty("contract", "{host}/contract/" + contractNo);
                return data;
            }
        }
        throw new ApiError(40007, "合同不存在");
    }

    private Object orderAnswered(Call call) {
        JsonObject order = find("orders", "order_id", Long.parseLong(call.need("order_id")));
        if (!call.userName().equals(order.get("user_name").getAsString())) {
            throw new ApiError(40004, "订单不存在");
        }
        JsonObject data = new JsonObject();
        data.add("hasAnsweredCard", order.get("has_answered_card"));
        return data;
    }

    /** The user's questions to hosts, newest first: answered ones or those still waiting. */
    private Object scrips(Call call, boolean answered) {
        JsonObject user = call.user();
        List<JsonElement> rows = new ArrayList<>();
        for (JsonElement e : server.array("notes")) {
            JsonObject scrip = e.getAsJsonObject();
            if (!user.get("user_name").equals(scrip.get("user_name")) || (string(scrip, "reply_content") != null) != answered) {
                continue;
            }
            JsonObject room = room(scrip);
            JsonObject row = scrip.deepCopy();
            row.add("owner_nick_name", user.get("nick_name"));
            row.add("owner_header_img", user.get("header_img"));
            row.add("reply_nick_name", room.get("nick_name"));
            row.add("reply_header_img", room.get("head_img"));
            rows.add(row);
        }
        rows.sort((a, b) -> b.getAsJsonObject().get("ask_time").getAsString().compareTo(a.getAsJsonObject().get("ask_time").getAsString()));
        return page(call, rows);
    }

    /** The user's orders, newest first; kind null for all of them. */
    private List<JsonObject> userOrders(String userName, String kind) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : server.array("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (userName.equals(order.get("user_name").getAsString())
                    && (kind == null || kind.equals(string(order, "kind")))) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> b.get("order_ct").getAsString().compareTo(a.get("order_ct").getAsString()));
        return orders;
    }

    private JsonObject paidOrder(String userName, String key, long id) {
        for (JsonElement e : server.array("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (userName.equals(order.get("user_name").getAsString()) && order.has(key)
                    && order.get(key).getAsLong() == id && "SUCCESS".equals(order.get("order_status").getAsString())) {
                return order;
            }
        }
        return null;
    }

    private static int amount(JsonObject order) {
        return order.get("money_cost").getAsInt() + order.get("ecard_cost").getAsInt() + order.get("coupon_cost").getAsInt();
    }

    private JsonObject find(String array, String key, long id) {
        for (JsonElement e : server.array(array)) {
            if (e.getAsJsonObject().get(key).getAsLong() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(40004, "内容不存在");
    }

    private JsonObject room(JsonObject item) {
        for (JsonElement e : server.array("rooms")) {
            if (e.getAsJsonObject().get("cast_room_num").equals(item.get("cast_room_num"))) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(40004, "直播室不存在");
    }

    private static List<JsonElement> items(JsonArray array) {
        List<JsonElement> list = new ArrayList<>();
        array.forEach(list::add);
        return list;
    }

    private static JsonArray array(List<JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static JsonArray page(Call call, List<JsonElement> items) {
        int skip = Math.min(call.intParam("skip", 0), items.size());
        int size = call.intParam("size", items.size());
        return array(items.subList(skip, Math.min(items.size(), skip + size)));
    }

    private static boolean serving(String endTime) {
        return endTime.compareTo(now()) >= 0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
