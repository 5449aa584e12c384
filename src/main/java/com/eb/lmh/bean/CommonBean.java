package com.eb.lmh.bean;

/**
 * A reply of which only code and msg are read.
 */
public class CommonBean {
    /**
     * There are no setters, so code and msg come only from the parsed reply.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
