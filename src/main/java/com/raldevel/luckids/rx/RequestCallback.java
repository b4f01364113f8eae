/*
 * Screen-side loading indicator hooks that BaseObserver drives around a request.
 */
package com.raldevel.luckids.rx;

public interface RequestCallback {

    void showLoading();

    void hideLoading();
}
