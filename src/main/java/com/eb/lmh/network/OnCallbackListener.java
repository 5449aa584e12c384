/*
 * Two-method callback whose success case receives a Class object.
 */
package com.eb.lmh.network;

public interface OnCallbackListener {

    void onSuccess(Class<?> o);

    void onFail(Throwable error);

}
