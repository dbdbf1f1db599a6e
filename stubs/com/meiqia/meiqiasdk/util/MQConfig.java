// Stand-in for the Meiqia customer-service SDK's configuration. There is no Meiqia service here:
// init keeps the app key and reports a failure to a given callback.
package com.meiqia.meiqiasdk.util;

import android.content.Context;

public class MQConfig {

    private static String appKey;

    public interface OnInitCallback {
        void onFailure(int code, String message);
    }

    public static void init(Context context, String key, OnInitCallback callback) {
        appKey = key;
        if (callback != null) {
            callback.onFailure(-1, "no Meiqia service here");
        }
    }

    public static String getAppKey() {
        return appKey;
    }
}
