// Stand-in for com.tencent.tauth.IUiListener of the QQ Open SDK (served by no registry).
package com.tencent.tauth;

/** The outcome of a QQ call. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
