/*
 * Forwards each connectivity broadcast to the listener held in BaseActivity.event. The state comes
 * from NetUtil.getNetWorkState as -1 (none), 0 (mobile) or 1 (Wi-Fi). When no listener is set, the
 * broadcast is ignored.
 */
package com.example.jx_app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.jx_app.base.BaseActivity;
import com.example.jx_app.utils.NetUtil;

/**
 * 网络状态变化广播
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BaseActivity.event != null) {
            BaseActivity.event.onNetChange(NetUtil.getNetWorkState(context));
        }
    }

    public interface NetEvent {
        void onNetChange(int netMobile);
    }
}
