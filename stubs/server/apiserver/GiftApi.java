// Part of the API server stand-in: gifts, rewards, flowers, asking about a stock and stock reading.
package apiserver;

public class GiftApi {
    private final ApiServer server;

    GiftApi(ApiServer server) {
        this.server = server;
    }
}
