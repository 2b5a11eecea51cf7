// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: a plain stand-in.
// The QQ client is never installed here, so a share ends in an error.
package com.tencent.tauth;

public class UiError {
    public final String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
