// Part of the API server stand-in: a host's live room: its feed, chat, articles, notes and posts.
package apiserver;

public class RoomApi {
    private final ApiServer server;

    RoomApi(ApiServer server) {
        this.server = server;
    }
}
