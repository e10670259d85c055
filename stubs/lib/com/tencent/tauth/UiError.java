// Stand-in for com.tencent.tauth.UiError of the QQ Open SDK (served by no registry).
package com.tencent.tauth;

/** Why a QQ call failed. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
