/*
 * Downloads the package named in the "apk_url" extra to VersionChecker/jiaxin_app.apk under
 * external storage, on the IntentService worker thread. On success it records the directory in
 * Constants.apk_dir, where CommonUtils.apkIsExists looks for the file. On any I/O failure it
 * deletes the partial file and only logs.
 */
package com.example.jx_app.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Environment;

import com.example.jx_app.utils.Constants;
import com.example.jx_app.utils.JNLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台下载安装包到 VersionChecker/jiaxin_app.apk，完成后自行停止
 */
public class DownAPKService extends IntentService {

    public DownAPKService() {
        super("DownAPKService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String apkUrl = intent == null ? null : intent.getStringExtra("apk_url");
        // A null intent or a missing extra ends the call with nothing downloaded.
        if (apkUrl == null) {
            return;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "VersionChecker");
        // mkdirs returns false when the directory already exists, and the result is not checked.
        // If the directory really cannot be made, opening the file below throws an IOException,
        // which the catch handles.
        dir.mkdirs();
        File apk = new File(dir, "jiaxin_app.apk");
        Request request = new Request.Builder().url(apkUrl).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // A non-2xx answer is turned into an IOException so it takes the same cleanup path
                // as a broken transfer.
                throw new IOException("HTTP " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            // Set only after the whole body is written, with the trailing "/" that apkIsExists
            // expects.
            Constants.apk_dir = dir.getPath() + "/";
            JNLog.println("安装包下载完成" + apk.getPath());
        } catch (IOException e) {
            apk.delete();
            JNLog.println("安装包下载失败" + e.getMessage());
        }
    }
}
