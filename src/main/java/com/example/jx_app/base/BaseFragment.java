/*
 * Abstract fragment base that keeps the host activity from onCreate, builds its view by returning
 * the subclass's initView from onCreateView, and calls the subclass's initData from
 * onActivityCreated. Subclasses supply only those two methods.
 */
package com.example.jx_app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    public Activity mActivity;

    public BaseFragment() {
        super();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mActivity = this.getActivity();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return this.initView();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This hook runs after onCreateView, so the views that initView built already exist when
        // initData runs.
        this.initData();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public abstract View initView();

    public abstract void initData();
}
