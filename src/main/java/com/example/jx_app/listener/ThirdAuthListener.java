/*
 * Umeng authorization callback that only logs results by platform name: completion with the
 * returned map, failure, or cancellation; the start callback does nothing.
 */
package com.example.jx_app.listener;

import com.example.jx_app.utils.JNLog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ThirdAuthListener implements UMAuthListener {


    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        JNLog.println(platform.getName() + "登录完成\n返参：" + data.toString());
    }


    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        // Only the platform name is logged; the Throwable's details are not printed.
        JNLog.println(platform.getName() + "登录失败");
    }


    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        JNLog.println(platform.getName() + "登录取消");
    }

    /**
     * @param platform 平台名称
     * @des 授权开始的回调
     */
    @Override
    public void onStart(SHARE_MEDIA platform) {
    }
}
