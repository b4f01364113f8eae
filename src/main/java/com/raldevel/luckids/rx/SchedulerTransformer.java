/*
 * A reusable RxJava transformer, applied with compose, that moves subscription and upstream work
 * such as a Retrofit call onto the IO scheduler and delivers results on the Android main thread.
 */
package com.raldevel.luckids.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class SchedulerTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(final Observable<T> upstream) {
        // Subscribing and disposing both use the scheduler from Schedulers.io().
        return upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<T, T>() {
                    @Override
                    public T apply(T t) throws Exception {
                        // Identity mapping: each item passes through unchanged after the hop to
                        // the main thread.
                        return t;
                    }
                });
    }

    /**
     * Returns a new instance on each call, with the type inferred at the compose site.
     */
    public static <T> SchedulerTransformer<T> create() {
        return new SchedulerTransformer<>();
    }
}
