// Part of the API server stand-in: messages, favourite rooms and rankings.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MessageApi {
    private final ApiServer server;

    MessageApi(ApiServer server) {
        this.server = server;
        server.on("user/msg_list_category", this::messages);
        server.on("user/batch_delete_msg", this::deleteMessages);
        server.on("user/favorite_cast_room_list", this::favoriteRooms);
        server.on("user/del_favorite_cast_room", this::deleteFavorites);
        server.on("user/sort_favorite_cast_room", this::sortFavorites);
        server.on("user/cast_vip_room_list", this::vipRooms);
        server.on("rank", this::rank);
    }

    /** A page of the user's messages of one category, newest first; the whole category is read then. */
    private Object messages(Call call) {
        String userName = call.userName();
        int category = Integer.parseInt(call.need("category"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.array("messages")) {
            JsonObject msg = e.getAsJsonObject();
            if (userName.equals(msg.get("user_name").getAsString()) && msg.get("category").getAsInt() == category) {
                msg.addProperty("is_read", true);
                list.add(msg);
            }
        }
        list.sort(Comparator.comparing((JsonObject m) -> m.get("send_time").getAsString()).reversed());
        return page(list, call);
    }

    /** Deletes the user's messages whose ids are in msgid ("12,15"). */
    private Object deleteMessages(Call call) {
        String userName = call.userName();
        List<String> ids = Arrays.asList(call.need("msgid").split(","));
        JsonArray messages = server.array("messages");
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject msg = messages.get(i).getAsJsonObject();
            if (userName.equals(msg.get("user_name").getAsString()) && ids.contains(msg.get("msg_id").getAsString())) {
                messages.remove(i);
            }
        }
        return null;
    }

    /** The user's favourite room numbers, in the user's order. */
    private JsonArray favorites(Call call) {
        JsonObject all = server.data.getAsJsonObject("favorites");
        String userName = call.userName();
        if (!all.has(userName)) {
            all.add(userName, new JsonArray());
        }
        return all.getAsJsonArray(userName);
    }

    private Object favoriteRooms(Call call) {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonElement num : favorites(call)) {
            rooms.add(room(num.getAsString()));
        }
        return page(rooms, call);
    }

    /** Removes one room or several joined by commas ("1001,1003"). */
    private Object deleteFavorites(Call call) {
        List<String> nums = Arrays.asList(call.need("cast_room_num").split(","));
        JsonArray favorites = favorites(call);
        for (int i = favorites.size() - 1; i >= 0; i--) {
            if (nums.contains(favorites.get(i).getAsString())) {
                favorites.remove(i);
            }
        }
        return null;
    }

    /** Puts the favourites in the order of sort_str; rooms it leaves out keep their order after it. */
    private Object sortFavorites(Call call) {
        JsonArray favorites = favorites(call);
        JsonArray sorted = new JsonArray();
        for (String num : call.need("sort_str").split(",")) {
            JsonElement e = new JsonPrimitive(num);
            if (favorites.contains(e) && !sorted.contains(e)) {
                sorted.add(e);
            }
        }
        for (JsonElement e : favorites) {
            if (!sorted.contains(e)) {
                sorted.add(e);
            }
        }
        server.data.getAsJsonObject("favorites").add(call.userName(), sorted);
        return null;
    }

    private Object vipRooms(Call call) {
        call.user();
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonElement e : server.array("rooms")) {
            if (e.getAsJsonObject().get("is_vip").getAsBoolean()) {
                rooms.add(e.getAsJsonObject());
            }
        }
        return page(rooms, call);
    }

    /** Rankings: 5 rooms by audience, 7 articles by reads, 8 rooms by the reads of their articles. */
    private Object rank(Call call) {
        List<JsonObject> list = new ArrayList<>();
        switch (call.need("category")) {
            case "5":
                for (JsonElement e : server.array("rooms")) {
                    list.add(e.getAsJsonObject());
                }
                list.sort(Comparator.comparing((JsonObject r) -> r.get("current_people_count").getAsInt()).reversed());
                break;
            case "7":
                for (JsonElement e : server.array("blogs")) {
                    JsonObject article = e.getAsJsonObject().deepCopy();
                    JsonObject room = room(article.get("cast_room_num").getAsString());
                    article.add("title", article.get("blog_title"));
                    article.add("nick_name", room.get("nick_name"));
                    article.add("head_img", room.get("head_img"));
                    list.add(article);
                }
                list.sort(Comparator.comparing((JsonObject a) -> a.get("blog_count").getAsInt()).reversed());
                break;
            case "8":
                for (JsonElement e : server.array("rooms")) {
                    if (reads(e.getAsJsonObject()) > 0) {
                        list.add(e.getAsJsonObject());
                    }
                }
                list.sort(Comparator.comparing(this::reads).reversed());
                break;
        }
        return list;
    }

    private int reads(JsonObject room) {
        int reads = 0;
        for (JsonElement e : server.array("blogs")) {
            if (room.get("cast_room_num").equals(e.getAsJsonObject().get("cast_room_num"))) {
                reads += e.getAsJsonObject().get("blog_count").getAsInt();
            }
        }
        return reads;
    }

    private JsonObject room(String num) {
        for (JsonElement e : server.array("rooms")) {
            if (num.equals(e.getAsJsonObject().get("cast_room_num").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(30001, "直播室不存在");
    }

    /** The skip/size window of a list. */
    static <T> List<T> page(List<T> list, Call call) {
        int skip = Math.min(call.intParam("skip", 0), list.size());
        return list.subList(skip, Math.min(list.size(), skip + call.intParam("size", list.size())));
    }
}
