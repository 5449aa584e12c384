// Stand-in for XUpdate's UpdateError, written from this app's calls: an error code (getCode) and a
// readable toString for the failure listener.
package com.xuexiang.xupdate.entity;

public class UpdateError extends Throwable {

    /** Download asked for before an IUpdateHttpService was set. */
    public static final int ERROR_NO_HTTP_SERVICE = 4000;

    private final int code;

    public UpdateError(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "UpdateError{code=" + code + ", message=" + getMessage() + "}";
    }
}
