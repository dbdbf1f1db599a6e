/*
 * Static helpers. getDeviceId prefers the telephony device id and falls back to ANDROID_ID.
 * apkIsExists checks for the package file that DownAPKService writes.
 */
package com.example.jx_app.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;

public class CommonUtils {

    /**
     * 设备识别号：有权限时取 IMEI，否则取 ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        String deviceId = null;
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // This can come back null or empty. Either result falls through to the ANDROID_ID
                // branch below, as does a SecurityException.
                deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
                // Android 10 起普通应用无法读取 IMEI
            }
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * 下载的安装包是否存在，路径与安装时打开的一致
     */
    public static boolean apkIsExists() {
        // Until a download in this process sets Constants.apk_dir, the default path is checked,
        // which gives /storage/emulated/0/VersionChecker/jiaxin_app.apk.
        String dir = TextUtils.isEmpty(Constants.apk_dir) ? "/storage/emulated/0/VersionChecker/" : Constants.apk_dir;
        return new File(dir + "jiaxin_app.apk").exists();
    }
}
