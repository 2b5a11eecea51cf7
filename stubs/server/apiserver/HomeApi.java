// Part of the API server stand-in: start-up sync, the home tab, all rooms and the update check.
package apiserver;

public class HomeApi {
    private final ApiServer server;

    HomeApi(ApiServer server) {
        this.server = server;
    }
}
