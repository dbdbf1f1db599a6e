/*
 * Hosts the main screen: a ContentFragment placed in fl_main, a version check at startup, and
 * routing of the back key, touches, activity results and push intents to the fragment's page and
 * the web view. checkVersion sends an asynchronous OkHttp request. Whichever callback runs pads
 * the elapsed time to at least TIME_START, then posts one Message to mHandler. On the main thread,
 * mHandler opens the update dialog only for CODE_UPDATE_DIALOG. The dialog sends the user to an
 * app-store app, or to mAddr in a browser if that fails. Other screens share state through static
 * Constants fields such as isOnline, isLogin, back_url and ZHI_HUI_JIA.
 */
package com.example.jx_app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.example.jx_app.R;
import com.example.jx_app.base.BaseActivity;
import com.example.jx_app.base.bean.TransmitDto;
import com.example.jx_app.fragment.ContentFragment;
import com.example.jx_app.globle.CustomApplication;
import com.example.jx_app.utils.Constants;
import com.example.jx_app.utils.JNLog;
import com.example.jx_app.utils.MD5;
import com.example.jx_app.utils.PrefUtils;
import com.example.jx_app.utils.ToastUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {


    private static final String TAG_CONTENT_MENU = "TAG_CONTENT_MENU";
    private FrameLayout frameLayout;
    private ContentFragment fragment;
    /**
     * Minimum time in milliseconds between starting the version check and posting its result
     * message.
     */
    private static int TIME_START = 1500;

    //检测版本更新需要用到的东西
    private Random random;
    /**
     * These update fields are filled by onResponse on the OkHttp thread and read by
     * showUpdateDialog on the main thread, after the handler message has been posted.
     */
    private String mUpdateContent;
    private String mAddr;
    private String mVersion;
    private String mIsForceUpdate;
    private String data;
    private String originUrl = "";
    public String jumpUrl;
    private int mStartColor;
    private int mEndColor;


    private static final int CODE_UPDATE_DIALOG = 1;    //更新版本

    /**
     * Posted when there is no newer version, when the request fails, or when the response cannot
     * be parsed; handleMessage has no case for it.
     */
    private static final int CODE_ENTER_HOME = 2;

    private static final int CODE_JUMP_URL = 3;   //跳转url

    /**
     * True once the store intent starts, false when falling back to the browser download.
     */
    private boolean isEnterHome;  //是否进入应用

    private boolean onPause;  //是否进入onPause

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there;
     * this is what lets the network callback show a dialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case CODE_UPDATE_DIALOG:
                    showUpdateDialog();
                    break;
                default:
                    break;
            }
        }
    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        frameLayout = findViewById(R.id.fl_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // js 版本变更后清除缓存
        if (PrefUtils.getBoolean("is_clear_cookie", false, this)) {
            clearCookie();
            PrefUtils.putBoolean("is_clear_cookie", false, this);
        }
        // The fragment is created here, so the touch, key and result handlers below can reach
        // fragment.page.
        initFragment();
        //解除 7.0文件暴露权限
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.detectFileUriExposure();
        }
        checkPermissions();
        checkVersion();

    }




    /**
     * Runs "chmod 777 <path>" in a su shell: it writes the command, then exit, then waits for the
     * process. It returns false on any exception (no su binary, I/O error, interrupt), otherwise
     * true; the shell's exit status is not checked.
     */
    public static boolean upgradeRootPermission(String pkgCodePath) {
        Process process = null;
        DataOutputStream os = null;
        try {
            String cmd = "chmod 777 " + pkgCodePath;
            process = Runtime.getRuntime().exec("su"); //切换到root帐号
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(cmd + "\n");
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
        } catch (Exception e) {
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
            }
        }
        return true;
    }

    private void checkVersion() {
        // Both callbacks use this start time for padding. Example: a response after 400 ms sleeps
        // 1100 ms; a response after 2000 ms does not sleep.
        final long timeStart = System.currentTimeMillis();
        String timestamp = getTime();
        // The signature is the MD5 of "ANDROID", the timestamp and a fixed suffix. The same
        // timestamp string is sent as a query parameter, so both values must come from this one
        // getTime call.
        String signSource = "ANDROID" + timestamp + "YOUR_SIGN_KEY";
        String signature = MD5.getMD5Str(signSource);
        JNLog.println("signMd5--" + signature);
        // Connect or read timeouts of 5 s end in onFailure, which enters home.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
        HttpUrl.Builder urlBuilder = HttpUrl.parse(Constants.VERSION_URL).newBuilder();
        urlBuilder.addQueryParameter("platform", "ANDROID");
        urlBuilder.addQueryParameter("signature", signature);
        urlBuilder.addQueryParameter("timestamp", timestamp);
        String url = urlBuilder.build().toString();

        Request request = new Request.Builder().url(url).build();

        // One Message is obtained up front; whichever callback runs fills in what and sends it
        // once.
        final Message msg = Message.obtain();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                msg.what = CODE_ENTER_HOME;
                long timeEnd = System.currentTimeMillis();
                long spendTime = timeEnd - timeStart;
                try {
                    // The sleep blocks the OkHttp callback thread, not the UI thread.
                    if (spendTime < TIME_START) {
                        Thread.sleep(TIME_START - spendTime);
                    }
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The response must hold a "data" member. getString coerces an object into its
                    // JSON text, which is then parsed again. Any of the four fields missing throws
                    // JSONException, and that leads to entering home.
                    data = jsonObject.getString("data");
                    JSONObject jsonData = new JSONObject(data);
                    mIsForceUpdate = jsonData.getString("isForceUpdate");
                    mVersion = jsonData.getString("version");
                    mAddr = jsonData.getString("addr");
                    mUpdateContent = jsonData.getString("context");
                    JNLog.println("本地版本" + getVersionName());
                    JNLog.println("服务器app版本" + mVersion);
                    JNLog.println("apk地址" + mAddr);
                    JNLog.println("是否强制更新:" + mIsForceUpdate);
                    JNLog.println("更新内容 " + mUpdateContent);
                    // A positive result means the server version is newer. Example: "1.2.0"
                    // against local "1.1.0" gives 1, so the update dialog opens; equal or older
                    // versions enter home.
                    int compared = compareVersion(mVersion, getVersionName());
                    if (compared >= 1) {
                        //说明有新版本
                        msg.what = CODE_UPDATE_DIALOG;
                    } else {
                        msg.what = CODE_ENTER_HOME;   //没有版本
                        JNLog.println("版本对比结果" + compared);
                    }
                } catch (JSONException e) {
                    JNLog.println("请求错误");
                    e.printStackTrace();
                    msg.what = CODE_ENTER_HOME;
                } finally {
                    long timeEnd = System.currentTimeMillis();
                    long spendTime = timeEnd - timeStart;

                    try {
                        if (spendTime < TIME_START) {
                            Thread.sleep(TIME_START - spendTime);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    private void initFragment() {
        fragment = new ContentFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.fl_main, fragment, TAG_CONTENT_MENU);
        transaction.commit();
    }

    /**
     * Also stores the version name into Constants.versionName as a side effect.
     */
    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return Constants.versionName = info.versionName;
    }

    /**
     * 按点分段逐段比较版本号的数字，如 1.10.0 新于 1.9.0
     */
    private static int compareVersion(String v1, String v2) {
        // Non-digits are stripped from each segment, and a missing or empty segment counts as 0.
        // So "1.1" equals "1.1.0", and "1.10.0" against "1.9.0" gives 1 at the second segment.
        String[] a = v1.split("\\."), b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i].replaceAll("\\D", "") : "";
            String y = i < b.length ? b[i].replaceAll("\\D", "") : "";
            // Positive when the v1 segment is larger, which the caller tests with >= 1.
            int c = Long.compare(x.isEmpty() ? 0 : Long.parseLong(x), y.isEmpty() ? 0 : Long.parseLong(y));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info.versionCode;
    }

    /**
     * 获取时间戳
     */
    private String getTime() {
        // A 14-digit local-time string with no separators.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");//设置日期格式
        String date = df.format(new Date());// new Date()为获取当前系统时间
        JNLog.println(date);
        return date;
    }

    /**
     * 获取当前应用版本信息
     */
    public PackageInfo getPackageInfo() {
        // Returns null when the package lookup throws NameNotFoundException.
        Context context = getApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(this.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo;
    }

    // 显示更新对话框
    protected void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("发现新版本:" + mVersion);
        builder.setMessage(mUpdateContent);
        // "1" means a forced update: there is no later button, and cancelling by back key or
        // touching outside exits the process. Any other value offers "later", and cancelling does
        // nothing.
        if (mIsForceUpdate.equals("1")) {
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                // 点击取消按钮监听
                public void onCancel(DialogInterface dialog) {
                    System.exit(0);
                }
            });
            builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    downloadAPKinQQ();
                }
            });
        } else {
            builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    downloadAPKinQQ();
                }
            });
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    JNLog.println("取消更新");
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
        builder.show();
    }

    /**
     * 去应用商店更新
     */
    private void downloadAPKinQQ() {
        try {
            String str = "market://details?id=" + getPackageName();
            Intent localIntent = new Intent(Intent.ACTION_VIEW);
            localIntent.setPackage("com.tencent.android.qqdownloader");
            localIntent.setData(Uri.parse(str));
            startActivityForResult(localIntent, 0);
            isEnterHome = true;
        } catch (Exception e) {
            isEnterHome = false;
            downloadInWeb();
        }
    }

    /**
     * 启动web进行下载
     */
    private void downloadInWeb() {
        // mAddr comes from the version response and opens in whatever app handles that URI, in a
        // new task.
        Uri uri = Uri.parse(mAddr);// 获取服务器地址
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);// 系统程序支持跳转
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //获取推送的URL通知
        String pushUrl = intent.getStringExtra("pushUrl");
        if (!TextUtils.isEmpty(pushUrl)) {
            // Activities are finished from the top of the app's stack until a MainActivity is
            // current, so the casts below hold.
            while (!(CustomApplication.currentActivity() instanceof MainActivity)) {
                CustomApplication.finishCurrentActivity();
            }
            // Push URLs containing CARD_URL go through regionMethod with a fresh TransmitDto; all
            // others load directly in the web view.
            Constants.ZHI_HUI_JIA = pushUrl.contains(Constants.CARD_URL);
            if (Constants.ZHI_HUI_JIA) {
                transmitDto = new TransmitDto();
                ((MainActivity) CustomApplication.currentActivity()).regionMethod(CustomApplication.currentActivity(), pushUrl, transmitDto);

            } else {
                ((MainActivity) CustomApplication.currentActivity()).mwebView.loadUrl(pushUrl);
            }
        }
    }

    /**
     * 事件分发
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the page's popup is showing, touches are dropped without dispatch, so views
        // underneath get none.
        if (fragment.page.pop != null) {
            if (fragment.page.pop != null && fragment.page.pop.isShowing()) {
                return false;
            }
            return super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A GPS result reopens the GPS setting flow; every result, GPS included, is then passed to
        // the page's getUploadReceive.
        if (requestCode == GPS_REQUEST_CODE) {
            openGPSSEtting();
        }
        //这里需要把动作传出去
        fragment.page.getUploadReceive(requestCode, resultCode, data);
    }

    /**
     * Time of the last back press on the workDesk page, used for double-press exit.
     */
    private long exitTime;

    /**
     * 监听物理返回键事件
     */
    @SuppressLint("InlinedApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are ignored while the popup is showing.
        if (fragment.page.pop != null && fragment.page.pop.isShowing()) {
            return false;
        }
        //webview返回按钮判断
        if (!TextUtils.isEmpty(webUrl) && webUrl.contains("workDesk")) {
            // On a workDesk URL, exiting takes two back presses within 2000 ms. Example: a press
            // at t=0 shows the toast; a press at t=1500 exits all activities and the process; a
            // press at t=2500 would only toast again.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {//点击的是返回键
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    ToastUtils.showToasShort(mwebView, getResources().getString(R.string.exit));
                    exitTime = System.currentTimeMillis();
                } else {
                    CustomApplication.appExit();
                    System.exit(0);  //直接退出APP
                }
                return true;
            }
        } else {
            // Elsewhere, back walks the web history. At the start of the history, a set
            // Constants.back_url is loaded under the portal base; otherwise default handling
            // applies.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mwebView.canGoBack()) {
                    mwebView.goBack();
                    return true;
                } else if (!TextUtils.isEmpty(Constants.back_url)) {   //清空缓存后的特定url
                    mwebView.loadUrl("https://user.payroll-portal.example/#" + Constants.back_url);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Marks the user online; LoginActivity.onResume clears this.
        Constants.isOnline = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While Constants.isLogin is true, every return to this screen navigates to
        // LOGIN_SUCCESS_URL again.
        if (Constants.isLogin) {
            mwebView.loadUrl(Constants.LOGIN_SUCCESS_URL);
        }
        if (onPause) {
            onPause = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onRestart() {
        super.onRestart();


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the reset in onResume, so the flag is true only between a pause and the next
        // resume.
        onPause = true;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
