/*
 * Home page variant of BasePager: each initData call sets the web type to WebHome, then runs the
 * base loading.
 */
package com.example.jx_app.impl;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.example.jx_app.base.BasePager;

/**
 * 首页
 */
public class HomePager extends BasePager {
	
	public HomePager(Activity activity, TextView msg_mark) {
		super(activity, msg_mark);
	}

	@Override
	public View initView() {
		View view = super.initView();
		return view;
	}
	
	@Override
	public void initData() {
		setWebType(enumWebType.WebHome);
		super.initData();
	}

}
