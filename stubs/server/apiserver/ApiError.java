// Part of the API server stand-in: a refusal, answered as {"ret":ret,"msg":message}.
package apiserver;

public class ApiError extends RuntimeException {
    public final int ret;

    public ApiError(int ret, String message) {
        super(message);
        this.ret = ret;
    }
}
