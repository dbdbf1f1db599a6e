// Stand-in for a callback of the Chuanglan one-key sign-in SDK.
package com.chuanglan.shanyan_sdk.listener;

public interface GetPhoneInfoListener {
    void getPhoneInfoStatus(int code, String result);
}
