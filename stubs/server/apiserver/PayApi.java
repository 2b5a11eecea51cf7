// Part of the API server stand-in: kit boxes, investment notes, payment, coupons, bills and orders.
package apiserver;

public class PayApi {
    private final ApiServer server;

    PayApi(ApiServer server) {
        this.server = server;
    }
}
