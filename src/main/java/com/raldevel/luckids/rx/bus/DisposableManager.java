/*
 * Holds one process-wide CompositeDisposable, so that subscriptions made anywhere can be collected
 * and later disposed together. Null arguments to add and remove are ignored.
 */
package com.raldevel.luckids.rx.bus;

public class DisposableManager {

    private static io.reactivex.disposables.CompositeDisposable disposables;

    static {
        disposables = new io.reactivex.disposables.CompositeDisposable();
    }

    public static void addDisposable(io.reactivex.disposables.Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public static void removeDisposable(io.reactivex.disposables.Disposable disposable) {
        if (disposable != null) {
            disposables.remove(disposable);
        }
    }

    /**
     * Disposes every subscription it holds, but the container stays usable for later additions.
     */
    public static void clear() {
        disposables.clear();
    }

}
