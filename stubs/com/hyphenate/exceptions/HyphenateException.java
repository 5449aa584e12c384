// Stand-in for the Hyphenate (Easemob) SDK exception, written from this app's calls
// (ChatClient.changeAppKey declares it).
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
