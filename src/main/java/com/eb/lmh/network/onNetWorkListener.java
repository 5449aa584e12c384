/*
 * Receives NetWorkModel results: response text on success, otherwise the throwable.
 */
package com.eb.lmh.network;

public interface onNetWorkListener {

    void onSuccess(String result);

    void onFail(Throwable error);
}
