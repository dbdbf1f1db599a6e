// Stand-in for the Getui push SDK's PushManager, which no registry here serves. There is no push
// server: it starts the push service and keeps the message service and the bound alias on this
// device only.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private Class<?> intentServiceClass;
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the app's push service. */
    public void initialize(Context context, Class<?> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    /** Remembers the service that receives the pushed messages. */
    public void registerPushIntentService(Context context, Class<?> serviceClass) {
        intentServiceClass = serviceClass;
    }

    public boolean bindAlias(Context context, String alias, String sn) {
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        this.alias = alias;
        return true;
    }

    /** isSelf: only this device's binding; with no server, the alias is this device's alone either way. */
    public boolean unBindAlias(Context context, String alias, boolean isSelf, String sn) {
        if (alias == null || !alias.equals(this.alias)) {
            return false;
        }
        this.alias = null;
        return true;
    }

    public String getAlias() {
        return alias;
    }

    public Class<?> getIntentServiceClass() {
        return intentServiceClass;
    }
}
