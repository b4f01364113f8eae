package com.raldevel.luckids.rx.bus;

/**
 * One static container shared by the whole app. Anything added here stays held until clear() is
 * called.
 */
public class DisposableManager {

    private static io.reactivex.b.a disposables;

    static {
        disposables = new io.reactivex.b.a();
    }

    /**
     * A null disposable is ignored rather than added.
     */
    public static void addDisposable(io.reactivex.b.b disposable) {
        if (disposable != null) {
            disposables.a(disposable);
        }
    }

    public static void removeDisposable(io.reactivex.b.b disposable) {
        if (disposable != null) {
            disposables.b(disposable);
        }
    }

    /**
     * This clears every disposable added by any caller, not only those of the caller.
     */
    public static void clear() {
        disposables.a();
    }

}
