// Stand-in for the Getui push SDK's base of the service that receives pushed messages.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called with each pass-through message. */
    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);
}
