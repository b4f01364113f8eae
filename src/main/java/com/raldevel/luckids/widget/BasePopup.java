/*
 * Wraps a PopupWindow around a layout inflated from a resource, and leaves subclasses to find
 * their views and attach listeners. The constructor inflates the content, calls initViews and then
 * initListeners, and only afterwards builds the popup and applies configurePopup. The two hooks
 * can therefore use contentView but not popupWindow.
 */
package com.raldevel.luckids.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopup {

    protected Context context;
    protected View contentView;
    protected PopupWindow popupWindow;

    public BasePopup(Context context, int layoutRes, int width, int height) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(layoutRes, null, false);

        initViews();
        initListeners();

        // The final true makes the popup focusable, so it takes key and touch focus while shown.
        popupWindow = new PopupWindow(contentView, width, height, true);
        configurePopup();
    }

    public View getContentView() {
        return contentView;
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    protected abstract void initViews();

    protected abstract void initListeners();

    protected void configurePopup() {
        // A non-null background together with outside touch lets a tap outside the popup dismiss
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
    }

    public void showAt(View anchor, int xoffInPixels, int yoffInPixels) {
        // Drops the popup below the anchor, moved by the given pixel offsets.
        popupWindow.showAsDropDown(anchor, xoffInPixels, yoffInPixels);
    }
}
