/*
 * Turns each pass-through push message into navigation. The payload bytes are read as a URL and
 * logged, then handed to MainActivity in the "pushUrl" extra. A missing or empty payload is
 * dropped.
 */
package com.example.jx_app.receivers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.example.jx_app.activity.MainActivity;
import com.example.jx_app.utils.JNLog;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 接收个推透传消息，消息内容为要打开的页面地址
 */
public class GetuiReceiver extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        // new String(byte[]) decodes with the platform's default charset.
        String pushUrl = payload == null ? null : new String(payload);
        JNLog.println("个推透传消息" + pushUrl);
        if (TextUtils.isEmpty(pushUrl)) {
            return;
        }
        Intent intent = new Intent(context, MainActivity.class);
        // The context here is a service, not an activity, so starting an activity needs a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("pushUrl", pushUrl);
        context.startActivity(intent);
    }
}
