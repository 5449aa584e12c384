package com.eb.lmh.bean;

/**
 * The response envelope {"code":0,"msg":"...","data":...} read by DataParser and DataListParser.
 * Not the same as com.eb.baselibrary.bean.BaseBean.
 */
public class BaseBean<T> {
    /**
     * Subclasses fix T in their extends clause. Gson resolves the data type from that when it
     * parses a subclass.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
