// Part of the API server stand-in: an answer's data with the envelope's optional fields.
package apiserver;

public class Reply {
    final Object data;
    String signature;
    Integer total;

    public Reply(Object data) {
        this.data = data;
    }

    public Reply signature(String signature) {
        this.signature = signature;
        return this;
    }

    public Reply total(int total) {
        this.total = total;
        return this;
    }
}
