// Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves: a plain stand-in.
// The QQ client is never installed here, so a share ends in an error.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
