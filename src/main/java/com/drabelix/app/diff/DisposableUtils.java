package com.drabelix.app.diff;

import io.reactivex.disposables.Disposable;

/**
 * 取消订阅工具类，null 与已取消的订阅都可以传入
 */
public class DisposableUtils {

    private DisposableUtils() {
    }

    /**
     * Disposes each subscription that is not disposed yet; null entries are skipped.
     */
    public static void dispose(Disposable... disposables) {
        if (disposables == null) {
            return;
        }
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Same as {@link #dispose(Disposable...)}.
     */
    public static void disposeAll(Disposable... disposables) {
        dispose(disposables);
    }

    /**
     * @return true when there is no subscription or it is disposed
     */
    public static boolean isDisposed(Disposable disposable) {
        return disposable == null || disposable.isDisposed();
    }
}
