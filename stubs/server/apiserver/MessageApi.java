// Part of the API server stand-in: messages, favourite rooms and rankings.
package apiserver;

public class MessageApi {
    private final ApiServer server;

    MessageApi(ApiServer server) {
        this.server = server;
    }
}
