package com.rxjava.rxlife;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;

/**
 * Stand-in for RxLife's ObservableLife, written from this app's calls: subscribe(onNext, onError)
 * on an Observable bound to a LifecycleOwner. The subscription is disposed when the owner reaches
 * ON_DESTROY, and is never made if the owner is already destroyed.
 */
public class ObservableLife<T> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    /**
     * Only the two-consumer subscribe exists in this stub; RxLife's ObservableLife also offers the
     * other subscribe overloads, including one taking an Observer.
     */
    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        if (owner == null) {
            return upstream.subscribe(onNext, onError);
        }
        Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return Disposables.disposed();
        }
        final Disposable[] holder = new Disposable[1];
        final GenericLifecycleObserver observer = new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    source.getLifecycle().removeObserver(this);
                    if (holder[0] != null) {
                        holder[0].dispose();
                    }
                }
            }
        };
        onMain(() -> lifecycle.addObserver(observer));
        Runnable unbind = () -> onMain(() -> lifecycle.removeObserver(observer));
        holder[0] = upstream.subscribe(onNext,
                e -> {
                    unbind.run();
                    onError.accept(e);
                },
                unbind::run);
        return holder[0];
    }

    private static void onMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN.post(action);
        }
    }
}
