package com.rxjava.rxlife;

import android.arch.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Stand-in for RxLife, written from this app's calls: {@code observable.as(RxLife.asOnMain(owner))}
 * delivers on the Android main thread and stops delivering once the owner is destroyed.
 */
public final class RxLife {

    private RxLife() {
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> asOnMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream.observeOn(AndroidSchedulers.mainThread()), owner);
    }
}
