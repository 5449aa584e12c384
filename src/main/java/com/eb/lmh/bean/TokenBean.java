package com.eb.lmh.bean;

/**
 * A reply with an optional fresh token at the top level; code 411 means the token is unknown.
 */
public class TokenBean {
    /**
     * Not a BaseBean: the token sits beside code and msg, not inside data.
     */
    private int code;
    private String msg;
    /**
     * Null when the reply carries no fresh token.
     */
    private String token;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
