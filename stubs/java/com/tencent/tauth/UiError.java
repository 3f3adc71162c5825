// Stand-in for the QQ open SDK (com.tencent.tauth), written for this project.
package com.tencent.tauth;

/** A failed QQ request. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
