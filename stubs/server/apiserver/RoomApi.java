// Part of the API server stand-in: a host's live room: its feed, chat, articles, notes and posts.
// Data: "rooms" (a room's live session is "current_id", the one before it "previous_current_id"),
// "opinions" (the feed, per session), "announcements", "chats", "blogs", "notes" (questions and
// replies), "pnotes", "kit_boxes"; per user: "favorites", "signs", "blog_goods" {user_name: [...]},
// "blog_reads" {blog_id: [identify]}.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static apiserver.AccountApi.string;

public class RoomApi {
    private final ApiServer server;

    RoomApi(ApiServer server) {
        this.server = server;
        server.on("castroom/baseinfo", this::baseinfo);
        server.on("castroom/has_sign", this::hasSign);
        server.on("castroom/sign", this::sign);
        server.on("user/check_favorite_cast_room", this::checkFavorite);
        server.on("user/add_favorite_cast_room", this::addFavorite);
        server.on("castroom/opinion_list", this::opinionList);
        server.on("cms/announcement", call -> server.array("announcements"));
        server.on("castroom/chat_list", this::chatList);
        server.on("castroom/send_chat", this::sendChat);
        server.on("castroom/blog/list", this::blogList);
        server.on("castroom/blog/info", this::blogInfo);
        server.on("castroom/blog/setgood", this::setGood);
        server.on("castroom/scrip_list", this::scripList);
        server.on("castroom/ask_scrip", this::askScrip);
        server.on("castroom/pnote/list", this::pnoteList);
        server.on("castroom/kit_box_list", this::kitBoxList);
    }

    private Object baseinfo(Call call) {
        return room(call.need("cast_room_num"));
    }

    private Object hasSign(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("has_sign", perUser("signs", call.userName()).contains(room(call)));
        return data;
    }

    private Object sign(Call call) {
        JsonArray signs = perUser("signs", call.userName());
        JsonPrimitive room = room(call);
        if (signs.contains(room)) {
            throw new ApiError(30002, "您已经支持过该直播室了");
        }
        signs.add(room);
        return null;
    }

    private Object checkFavorite(Call call) {
        JsonObject data = new JsonObject();
        data.addProperty("is_favroite", perUser("favorites", call.userName()).contains(room(call)));
        return data;
    }

    /** Adds one room, or several given as "n1,n2" (the old favourites' upload), each once. */
    private Object addFavorite(Call call) {
        JsonArray favorites = perUser("favorites", call.userName());
        for (String num : call.need("cast_room_num").split(",")) {
            room(num);
            if (!favorites.contains(new JsonPrimitive(num))) {
                favorites.add(num);
            }
        }
        return null;
    }

    /**
     * The feed of the room's live session (or of the session current_id), newest first; with
     * opinion_id the ones older (opinion_id_operate 1) or newer (0) than it.
     */
    private Object opinionList(Call call) {
        JsonObject room = room(call.need("cast_room_num"));
        String session = call.param("current_id") != null ? call.param("current_id") : string(room, "current_id");
        String anchor = call.param("opinion_id");
        boolean newer = "0".equals(call.param("opinion_id_operate"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : inRoom("opinions", call)) {
            long id = o.get("msg_id").getAsLong();
            if (string(o, "current_id").equals(session)
                    && (anchor == null || (newer ? id > Long.parseLong(anchor) : id < Long.parseLong(anchor)))) {
                list.add(o);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("msg_id").getAsLong()).reversed());
        return page(list, call);
    }

    private Object chatList(Call call) {
        List<JsonObject> chats = inRoom("chats", call);
        Collections.reverse(chats);
        return page(chats, call);
    }

    private Object sendChat(Call call) {
        JsonObject user = call.user();
        JsonObject chat = new JsonObject();
        chat.addProperty("cast_room_num", room(call).getAsString());
        chat.addProperty("sender_nick_name", string(user, "nick_name"));
        chat.addProperty("sender_head_img", string(user, "header_img"));
        chat.addProperty("sender_content", call.need("content"));
        chat.addProperty("sender_time", now());
        chat.addProperty("is_liver", user.get("is_liver").getAsBoolean());
        server.array("chats").add(chat);
        return null;
    }

    /** Pinned articles first, then the newest; is_good says whether the caller likes each. */
    private Object blogList(Call call) {
        List<JsonObject> blogs = inRoom("blogs", call);
        blogs.sort(Comparator.comparingInt((JsonObject b) -> b.get("blog_top").getAsInt())
                .thenComparing(b -> b.get("blog_ct").getAsString()).reversed());
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject blog : blogs) {
            list.add(withGood(blog, call));
        }
        return page(list, call);
    }

    /** An article with its room's name and host; each reader (identify) counts once. */
    private Object blogInfo(Call call) {
        JsonObject blog = blog(call);
        if (blog == null) {
            return null;
        }
        JsonObject reads = server.data.getAsJsonObject("blog_reads");
        String id = blog.get("blog_id").getAsString();
        if (!reads.has(id)) {
            reads.add(id, new JsonArray());
        }
        JsonPrimitive identify = new JsonPrimitive(call.need("identify"));
        if (!reads.getAsJsonArray(id).contains(identify)) {
            reads.getAsJsonArray(id).add(identify);
            blog.addProperty("blog_count", blog.get("blog_count").getAsInt() + 1);
        }
        JsonObject info = withGood(blog, call);
        JsonObject room = room(string(blog, "cast_room_num"));
        for (String key : new String[]{"cast_room_name", "nick_name", "head_img"}) {
            info.add(key, room.get(key));
        }
        return info;
    }

    /** Likes the article, or takes the like back when the caller already likes it. */
    private Object setGood(Call call) {
        JsonArray goods = perUser("blog_goods", call.userName());
        JsonObject blog = blog(call);
        if (blog == null) {
            throw new ApiError(30004, "文章不存在");
        }
        boolean liked = goods.remove(blog.get("blog_id"));
        if (!liked) {
            goods.add(blog.get("blog_id"));
        }
        blog.addProperty("blog_good", blog.get("blog_good").getAsInt() + (liked ? -1 : 1));
        JsonObject data = new JsonObject();
        data.addProperty("type", liked ? "Decr" : "Incr");
        return data;
    }

    private Object scripList(Call call) {
        List<JsonObject> notes = inRoom("notes", call);
        Collections.reverse(notes);
        return page(notes, call);
    }

    /** A question to the host; it waits for a reply (reply_* stay null). */
    private Object askScrip(Call call) {
        JsonObject user = call.user();
        JsonObject note = new JsonObject();
        note.addProperty("cast_room_num", room(call).getAsString());
        note.addProperty("user_name", string(user, "user_name"));
        note.addProperty("owner_nick_name", string(user, "nick_name"));
        note.addProperty("owner_header_img", string(user, "header_img"));
        note.addProperty("ask_content", call.need("ask_content"));
        note.addProperty("ask_time", now());
        note.addProperty("ask_stockcode", call.param("ask_relation_stockinfo"));
        for (String key : new String[]{"reply_nick_name", "reply_header_img", "reply_content", "reply_time"}) {
            note.add(key, null);
        }
        server.array("notes").add(note);
        return null;
    }

    private Object pnoteList(Call call) {
        call.user();
        return page(inRoom("pnotes", call), call);
    }

    /** The room's kit boxes, at their price (no promotion). */
    private Object kitBoxList(Call call) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject box : page(inRoom("kit_boxes", call), call)) {
            JsonObject copy = box.deepCopy();
            copy.add("origin_price", box.get("price"));
            list.add(copy);
        }
        return list;
    }

    private JsonObject room(String num) {
        JsonObject room = find("rooms", "cast_room_num", num);
        if (room == null) {
            throw new ApiError(30001, "直播室不存在");
        }
        return room;
    }

    /** The call's room number, checked. */
    private JsonPrimitive room(Call call) {
        return room(call.need("cast_room_num")).getAsJsonPrimitive("cast_room_num");
    }

    private JsonObject blog(Call call) {
        return find("blogs", "blog_id", call.need("blog_id"));
    }

    /** A copy of the article with is_good for the caller (false when not logged in). */
    private JsonObject withGood(JsonObject blog, Call call) {
        JsonObject copy = blog.deepCopy();
        String userName = server.sessions.get(call.param("sessionid"));
        copy.addProperty("is_good", userName != null && perUser("blog_goods", userName).contains(blog.get("blog_id")));
        return copy;
    }

    private JsonObject find(String key, String field, String value) {
        for (JsonElement e : server.array(key)) {
            if (value.equals(string(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The entries of a list that belong to the call's room, in their stored order. */
    private List<JsonObject> inRoom(String key, Call call) {
        String num = room(call).getAsString();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.array(key)) {
            if (num.equals(string(e.getAsJsonObject(), "cast_room_num"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private JsonArray perUser(String key, String userName) {
        JsonObject map = server.data.getAsJsonObject(key);
        if (!map.has(userName)) {
            map.add(userName, new JsonArray());
        }
        return map.getAsJsonArray(userName);
    }

    private static List<JsonObject> page(List<JsonObject> list, Call call) {
        int skip = Math.min(call.intParam("skip", 0), list.size());
        int size = call.intParam("size", list.size());
        return list.subList(skip, Math.min(list.size(), skip + size));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
