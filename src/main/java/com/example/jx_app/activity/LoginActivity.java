/*
 * Shows the login page in a web view. Before that it unbinds any recorded push alias and, on
 * Android 6.0 and later, asks for runtime permissions. On older versions initWebView runs straight
 * from onCreate. On newer ones it runs from onRequestPermissionsResult, either after the device id
 * is resolved and cached (when phone-state access is granted) or directly. State is shared through
 * static Constants fields: deviceId is filled here, and isOnline is cleared on every resume.
 */
package com.example.jx_app.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.jx_app.R;
import com.example.jx_app.base.BaseActivity;
import com.example.jx_app.custom_view.ScrollWebview;
import com.example.jx_app.utils.CommonUtils;
import com.example.jx_app.utils.Constants;
import com.example.jx_app.utils.JNLog;
import com.example.jx_app.utils.PrefUtils;
import com.igexin.sdk.PushManager;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.List;

public class LoginActivity extends BaseActivity {

    /**
     * Request code for the single batch request; the result handler matches only this code,
     * whatever permissions were in the batch.
     */
    private static final int REQUEST_READ_PHONE_STATE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        removeCache();
        // On API 23+ the page is not loaded here; it loads only after the permission dialog is
        // answered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getPermission();
        } else {
            initWebView();
        }
        setTransparent(true);

    }

    /**
     * Binds the views, wires the refresh button, installs the web client and loads the fixed login
     * URL, which is also kept in webUrl. Each onCreate path reaches it once.
     */
    private void initWebView() {
        mwebView = findViewById(R.id.wv_login);
        btn_refresh = findViewById(R.id.btn_refresh);
        pb_Top = findViewById(R.id.pb_Top);
        toolbar = findViewById(R.id.toolbar);
        text_bar = findViewById(R.id.text_bar);
        loading_img = findViewById(R.id.loading_img);
        bar_layout = findViewById(R.id.bar_layout);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The click reloads the current page and swaps visibility so the web view shows again in
        // place of the button.
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mwebView.reload();
                btn_refresh.setVisibility(View.GONE);
                mwebView.setVisibility(View.VISIBLE);
            }
        });
        setupWebView(mwebView);
        setWebClient();
        webUrl = "https://user.payroll-portal.example/#/login";
        mwebView.loadUrl(webUrl);
    }

    /**
     * When automatic image loading is off, onPageFinished turns it on, so images are fetched only
     * after the page has finished loading.
     */
    private void setWebClient() {
        mwebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

            }
        });
    }


    /**
     * APP申请权限
     */

    @TargetApi(Build.VERSION_CODES.M)
    private void getPermission() {
        // Only the permissions among these eight that are not yet granted are requested, all in
        // one dialog.
        List<String> deniedPermissions = findDeniedPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_LOGS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.SET_DEBUG_APP,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_APN_SETTINGS,
                Manifest.permission.WRITE_SETTINGS
        });
        ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), REQUEST_READ_PHONE_STATE);

    }

    /**
     * Only READ_PHONE_STATE decides the path. If it is granted, the device id is resolved first.
     * Any other outcome, including an empty grantResults from a cancelled request, still loads the
     * login page without a device id.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_READ_PHONE_STATE) {
            if (grantResults.length > 0 && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                initDeviceId();
            } else {
                initWebView();
            }
        }
    }

    /**
     * Reuses the id stored under "deviceId". Only when that is empty is a new one computed and
     * saved, so the same id is used on later launches. Example: first launch reads "", computes
     * and saves; the next launch reads it back.
     */
    private void initDeviceId() {
        String devId = PrefUtils.getString("deviceId", "", LoginActivity.this);
        if (TextUtils.isEmpty(devId)) {
            Constants.deviceId = CommonUtils.getDeviceId(LoginActivity.this);
            PrefUtils.putString("deviceId", Constants.deviceId, LoginActivity.this);
        } else {
            Constants.deviceId = devId;
        }

        // The page loads after Constants.deviceId is set, so code running during the load can read
        // it.
        initWebView();
        JNLog.println("设备识别号为:" + Constants.deviceId);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * If an alias is recorded in Constants.alias, it is unbound from this device using
     * Constants.sequence, so pushes sent to that alias stop arriving while on the login screen.
     */
    private void removeCache() {
        if (!TextUtils.isEmpty(Constants.alias)) {
            PushManager.getInstance().unBindAlias(LoginActivity.this, Constants.alias, true, Constants.sequence);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume; MainActivity.onStart sets it back to true.
        Constants.isOnline = false;
    }
}
