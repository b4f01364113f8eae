// Stand-in for ImmersionBar 3.x for the support library (com.gyf.immersionbar, not served here):
// a support Fragment that calls initImmersionBar() once its view and activity are set up.
package com.gyf.immersionbar.components;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class SimpleImmersionFragment extends Fragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs only here. The library's fragment also reruns it when its visibility changes.
        initImmersionBar();
    }

    public abstract void initImmersionBar();
}
