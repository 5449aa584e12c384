/*
 * Generic result callback that takes a typed payload on success or a message on failure.
 */
package com.eb.lmh.controller;

public interface onCallBack<T> {
    void onSuccess(T data);

    void onFail(String message);
}
