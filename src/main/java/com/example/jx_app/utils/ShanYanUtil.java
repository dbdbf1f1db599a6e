/*
 * Builds the one-tap login page config. The portrait and landscape variants differ only in the
 * login button width, 300 or 450, and both ignore their context.
 */
package com.example.jx_app.utils;

import android.content.Context;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

/**
 * 闪验一键登录授权页样式
 */
public class ShanYanUtil {

    // 竖屏授权页
    public static ShanYanUIConfig getCJSConfig(Context context) {
        return getConfig(300);
    }

    // 横屏授权页
    public static ShanYanUIConfig getCJSLandscapeUiConfig(Context context) {
        return getConfig(450);
    }

    private static ShanYanUIConfig getConfig(int logBtnWidth) {
        return new ShanYanUIConfig.Builder()
                .setNavText("一键登录")
                .setLogBtnText("本机号码一键登录")
                .setLogBtnWidth(logBtnWidth)
                .build();
    }
}
