// Stand-in for the Baidu (com.baidu.mobads) ad SDK.
package com.baidu.mobads.utils;

import android.util.Log;

public class XAdSDKFoundationFacade {
    private static final XAdSDKFoundationFacade INSTANCE = new XAdSDKFoundationFacade();
    private final ErrorCode errorCode = new ErrorCode();

    public static XAdSDKFoundationFacade getInstance() {
        return INSTANCE;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public static class ErrorCode {
        /** Logs the error. */
        public void printErrorMessage(String code, String message, String extra) {
            Log.e("XAdSDK", code + " " + message + " " + extra);
        }
    }
}
