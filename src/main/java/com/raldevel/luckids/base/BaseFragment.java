/*
 * Base fragment that holds the host activity from onAttach until onDetach, inflates the subclass
 * layout with that activity, binds it with ButterKnife and passes it to initViews, then calls
 * initData once the activity is created. Event-bus registration happens in onCreate and
 * unregistration in onDestroy when isEventBusEnabled returns true. initImmersionBar is overridden
 * with an empty body, so the fragment applies no bar styling unless a subclass overrides it.
 */
package com.raldevel.luckids.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.raldevel.luckids.utils.EventBusUtil;
import com.gyf.immersionbar.components.SimpleImmersionFragment;

/**
 * 基类Fragment
 */
public abstract class BaseFragment extends SimpleImmersionFragment {
    //方式1：我们可以将context转成activity或者接口
    //方式2根据父activity当一个fragment在Activity中被创建出来之前就已经关联，这时Fragment中就有了一个getActivity()的引用，大家可以直接调用
    protected Activity activity;
    /**
     * Same reference as activity; both are set in onAttach and cleared in onDetach, so they are
     * null outside that span.
     */
    protected Activity mActivity;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException.
        activity = (Activity) context;
        mActivity = activity;
    }

    @Override
    public void onDetach() {
        activity = null;
        mActivity = null;
        super.onDetach();
    }

    /*创建视图 初始化事件*/
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Relies on onAttach having set activity; attachToRoot is false because the framework adds
        // the returned view itself.
        View view = LayoutInflater.from(activity).inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        initViews(view, savedInstanceState);
        return view;
    }

    /**
     * 这个时候我们可以初始化数据
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so initData can use the views prepared in initViews.
        initData();
    }

    public void initListener() {

    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    public void onDestroy() {
        if (isEventBusEnabled()) {
            EventBusUtil.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy rather than in onDestroyView, so registration
        // lasts across view recreation.
        if (isEventBusEnabled()) {
            EventBusUtil.register(this);
        }
    }

    /**
     * Description: 是否启用EventBus
     */

    protected boolean isEventBusEnabled() {
        // Off by default; subclasses that receive events return true.
        return false;
    }


    protected abstract int getLayoutId();//获取我们对应的布局

    protected abstract void initViews(View view, Bundle savedInstanceState);

    protected abstract void initData();//初始化我们的数据  设置数据的到viewcontroller



    /** The fragment's view, which must have been created. */
    public final View requireView() {
        // Throws IllegalStateException when called before onCreateView returns or after the view
        // has been destroyed.
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }
}
