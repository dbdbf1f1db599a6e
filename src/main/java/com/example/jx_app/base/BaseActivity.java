/*
 * Hosts a web page in a ScrollWebview and connects it to native features: webview setup, routing
 * of URLs between activities, a JavaScript bridge registered as AndroidInterface, runtime
 * permissions, one-shot location, downloads, image saving and push-alias binding. Page scripts
 * call JavaScriptObject methods, which store shared state (showMethod, isTip, transmitDto,
 * Constants.strUserId) and then start location, the scanner or navigation. Results come back
 * through handlerWeb messages or onActivityResult, which call into the page using showMethod once
 * it passes isJsFunctionName. The view fields are read directly by setupWebView, setWebClient,
 * handlerWeb and initWebStyle, so they must be assigned before those run. Static Constants fields
 * carry state across every activity of this type.
 */
package com.example.jx_app.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.jx_app.R;
import com.example.jx_app.activity.MainActivity;
import com.example.jx_app.activity.NavActivity;
import com.example.jx_app.base.bean.BaseAppDto;
import com.example.jx_app.base.bean.RegionDetail;
import com.example.jx_app.base.bean.TransmitDto;
import com.example.jx_app.custom_view.CustomerAlertDialog;
import com.example.jx_app.custom_view.ScrollWebview;
import com.example.jx_app.globle.CustomApplication;
import com.example.jx_app.receivers.NetBroadcastReceiver;
import com.example.jx_app.service.DownAPKService;
import com.example.jx_app.utils.CommonUtils;
import com.example.jx_app.utils.Constants;
import com.example.jx_app.utils.DataCleanManager;
import com.example.jx_app.utils.DialogUtils;
import com.example.jx_app.utils.JNLog;
import com.example.jx_app.utils.NetUtil;
import com.example.jx_app.utils.PrefUtils;
import com.example.jx_app.utils.StatusBarUtil;
import com.example.jx_app.utils.ToastUtils;
import com.example.jx_app.utils.WeChatShareUtil;
import com.igexin.sdk.PushManager;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.URLUtil;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseActivity extends AppCompatActivity{

    /**
     * None of these view fields is set in this class and none is null-checked where it is used, so
     * whatever extends this activity must assign them before the methods that touch them run.
     */
    public TextView text_bar;
    public TextView close_bar;
    /**
     * setWebClient puts the long-press listener on this field rather than on its parameter, and
     * setupWebView writes cache paths to it, so it must already hold the view being configured.
     */
    public ScrollWebview mwebView;
    public ProgressBar pb_Top;
    public AppBarLayout bar_layout;
    /**
     * initWebStyle recreates this list, handler message 7 appends icons to it and onDestroy clears
     * it, so it stays null until a page sends a style with right-region entries.
     */
    public List<Bitmap> bitmapList;
    public Toolbar toolbar;
    /**
     * Handler messages 1 and 2 show this button after a load failure and hide the webview in its
     * place.
     */
    public LinearLayout btn_refresh;
    //正在加载页面
    public ImageView loading_img;
    /**
     * Holds the last finished page URL, or the jump URL that initWebStyle sets. While it is empty,
     * shouldOverrideUrlLoading blocks every navigation it does not handle itself, and regionMethod
     * compares this value across open activities to find an existing page.
     */
    public String webUrl = "";
    public CustomerAlertDialog dialog;
    /**
     * Set from the page's parm2 flag in getLocation. When location permission is refused, the
     * explanatory dialog appears only if this is true; otherwise the page gets no location
     * callback at all.
     */
    public boolean isTip = false;
    /**
     * Keeps the style object of the current page when openWebView receives one without a jump URL.
     */
    public TransmitDto transmitDto;
    public WeChatShareUtil weChatShareUtil;
    // 开启GPS
    public static int GPS_REQUEST_CODE = 103;
    /**
     * startLocation uses this code, and onRequestPermissionsResult starts the location client when
     * every permission in the request is granted.
     */
    private static final int PERMISSON_REQUESTCODE = 0;
    private UMShareAPI mShareAPI;
    /**
     * Kept as a field so the dialog's confirm listener can start the dial intent built in
     * shouldOverrideUrlLoading.
     */
    private Intent intentCall = null;
    /**
     * Holds the data URI of the long-pressed image; it is written on the UI thread and then handed
     * to savePicture on a worker thread.
     */
    private String picUrl;
    public boolean stopProgress = false;
    /**
     * Name of the page function that receives scan or location results. openScan and getLocation
     * set it, and it is only spliced into JavaScript after isJsFunctionName accepts it.
     */
    public String showMethod;
    public boolean isReload = false;

    public static NetBroadcastReceiver.NetEvent event;
    //读写存储权限
    public static String[] permissionsREAD = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /*************************************** 定位权限相关 ***************************************/
    public AMapLocationClient locationClient = null;

    private AMapLocationClientOption locationOption = null;

    /**
     * Storage permissions are in this list as well, so a refused storage permission also keeps
     * startLocation from starting the location client.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * Passed only when the app settings screen is opened after a location refusal.
     */
    public static final int CODE_REQUEST_LOCATION = 100;     // 请求打开定位

    /**
     * Also used as a handlerWeb message code: loginSuccess posts a message with this code to bind
     * the push alias later.
     */
    public static final int SET_GETUI_ALIAS_TAG = 102;//设置给个推别名标签

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // inspectNet must run after super.onCreate so that getWindow().getDecorView() exists for
        // the toast.
        super.onCreate(savedInstanceState);
        //判断网络情况
        inspectNet();
        weChatShareUtil = WeChatShareUtil.getInstance(this);
        // The status bar height is stored globally; initWebStyle adds it to the toolbar height to
        // get the webview's top padding.
        Constants.STATUS_HEIGHT = StatusBarUtil.getStatusBarHeight(this);
    }

    //判断设备是否支持虚拟导航键
    public boolean checkDeviceHasNavigationBar(WindowManager windowManager) {
        // Compares the full physical display size with the size available to the app; system
        // navigation keys take up the difference.
        Display d = windowManager.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // Example: a real size of 1080x2340 against a usable size of 1080x2210 gives a height gap
        // of 130, so the result is true; equal sizes give false.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    /**
     * 设置有导航键手机的透明状态栏
     */
    public void setTransparent(boolean isForceChangeTextStatusBarColor) {
        try {
            // On Lollipop and later, devices with navigation keys get a translucent status bar.
            // Devices without them get a transparent, drawn status bar plus a translucent
            // navigation bar. KitKat only has the fullscreen layout flag set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (checkDeviceHasNavigationBar(getWindowManager())) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // Any exception from the window calls is caught and ignored, so styling never stops
            // the activity.
            StatusBarUtil.changeStatusBarTextColor(this, isForceChangeTextStatusBarColor);

        }catch (Exception e){

        }
    }

    /**
     * 判断网络状态是否良好
     */
    private void inspectNet() {
        // Only a state of -1 from NetUtil shows the warning; any other value shows nothing.
        if (NetUtil.getNetWorkState(this) == -1) {
            ToastUtils.showToasShort(getWindow().getDecorView(), "网络状况不佳，请检查网络连接");
        }
    }

    /**
     * webview配置
     * @param webview
     */
    public void setupWebView(ScrollWebview webview) {
        // Only some of the settings below are applied to the parameter; the database path, app
        // cache path and size, and the long-press listener go to mwebView. Passing a view other
        // than mwebView therefore splits the configuration between two views.
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setGeolocationEnabled(true);
        //启用数据库
        webview.getSettings().setDatabaseEnabled(true);
        //启用缓存
        webview.getSettings().setAppCacheEnabled(true);
        //启用支持javascript
        webview.getSettings().setJavaScriptEnabled(true);
        //允许JS自动打开窗口
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //提供JS接口
        webview.addJavascriptInterface(new JavaScriptObject(this),"AndroidInterface");
        //设置 WebView 的缓存模式
        webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //缩放操作
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setLoadWithOverviewMode(true);
        // The internal files directory holds both the web database and the app cache. The cap is 8
        // * 1024 * 1024 = 8,388,608 bytes.
        String appCacheDir = getApplicationContext().getFilesDir().getAbsolutePath();
        mwebView.getSettings().setDatabasePath(appCacheDir);
        mwebView.getSettings().setAppCachePath(appCacheDir);
        mwebView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
        //仅调试版允许页面调试
        ScrollWebview.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        //优化网页加载速度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            webview.getSettings().setLoadsImagesAutomatically(true);
        else
            webview.getSettings().setLoadsImagesAutomatically(false);
        //设置WebView监听
        setWebClient(webview, this);
        // On Lollipop and later, http resources are allowed inside https pages in compatibility
        // mode, and cookies set by other sites are kept for this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //允许混合内容及第三方 COOKIE
            webview.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webview, true);
        }
        //设置UA标识
        String ua = webview.getSettings().getUserAgentString();
        // The app marker is appended to the system user agent, so page scripts and servers can
        // detect the app and its versionName from every request.
        webview.getSettings().setUserAgentString(ua + " _jxAndroid_" + Constants.versionName + "&_jfAndroid_5.0.0");
    }

    /**
     * webView相关监听
     * @param activity
     */
    public void setWebClient(ScrollWebview webView, Activity activity) {

        /**
         * 长按事件监听(可以做保存图片等操作)
         */
        mwebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // When storage access is missing, the permission is requested with code 500 and
                // false is returned, so the system's default long-press handling goes on.
                // onRequestPermissionsResult does not act on code 500, so the user has to
                // long-press again after granting.
                List<String> permissionDeniedList = findDeniedPermissions(permissionsREAD);
                if (permissionDeniedList.size() != 0) {
                    ActivityCompat.requestPermissions(activity,
                            permissionDeniedList.toArray(new String[permissionDeniedList.size()]),
                            500);
                } else {
                    // Only image hits, plain or wrapped in a link, lead to a save; every other hit
                    // type returns false.
                    final WebView.HitTestResult hitTestResult = mwebView.getHitTestResult();
                    //如果是图片则保存图片
                    if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                            hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        // 网络图片不处理，只保存base64图片
                        if (hitTestResult.getExtra().startsWith("http")) {
                            // Any extra starting with http, which includes https, is a network
                            // image and is left to default handling. Only inline data such as
                            // base64 URIs reaches the save dialog.
                            return false;
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("提示");
                            builder.setMessage("保存图片到本地");
                            builder.setPositiveButton("确认", new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The data URI is read again from the hit result when the user
                                    // confirms, not when the long press happens.
                                    picUrl = hitTestResult.getExtra();
                                    System.out.println("picUrl" + picUrl);
                                    // Decoding and writing the file happen off the UI thread;
                                    // savePicture posts its own toasts back to the UI thread.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            savePicture(activity, picUrl);
                                        }
                                    }).start();
                                }
                            });
                            builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.create().show();

                        }
                        // Returning true consumes the long press, so no other long-press action
                        // follows while the dialog shows.
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });

        //添加下载监听
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                System.out.println("下载链接" + url);
                // Only a URL ending in this exact file name goes to DownAPKService, passed as the
                // apk_url extra; every other download goes to the system DownloadManager.
                if (url.endsWith("jiaxin_app.apk")) {
                    List<String> permissionDeniedList = findDeniedPermissions(permissionsREAD);
                    if (permissionDeniedList.size() != 0) {
                        // The permission request goes to whatever activity CustomApplication
                        // reports as current, with code 3. No handler for code 3 exists here, so
                        // the download does not resume after the permission is granted.
                        ActivityCompat.requestPermissions(CustomApplication.currentActivity(),
                                permissionDeniedList.toArray(new String[permissionDeniedList.size()]),
                                3);
                    } else {
                        Intent intent = new Intent(activity,DownAPKService.class);
                        intent.putExtra("apk_url",url);
                        activity.startService(intent);
                    }
                } else {
                    downloadBySystem(url, contentDisposition, mimeType);
                }
            }
        });

        /**
         * webviewClient的监听
         */
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //首页和商户中心页面地址
                if (url.contains("/workDesk/discovery") || url.contains("/workDesk/mine") || url.contains("/lookTask") || url.contains("/jbtInformation")) {
                    // Visits to these page paths are remembered globally; loginSuccess later
                    // passes the last one to MainActivity as pushUrl, so after login the user
                    // lands on the page they came from.
                    Constants.LOGIN_SUCCESS_URL = url;
                }
                // Updated on every finished page; shouldOverrideUrlLoading and the toolbar back
                // button both depend on it.
                webUrl = url;
                mwebView.getSettings().setBlockNetworkImage(false);
                // Before KitKat, setupWebView turns automatic image loading off, so images start
                // only once the page text has finished loading.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                // On the discovery page, a first launch (FIRST_EXTRA defaults to true) calls the
                // page's openPop. Later launches inject the version name and whether the APK file
                // exists, once per process, using the static go_home flag.
                if (url.contains("/workDesk/discovery")) {
                    //首次加载首页,显示升级APP弹窗
                    if (PrefUtils.getBoolean(Constants.FIRST_EXTRA, true, activity)) {
                        //弹窗操作
                        mwebView.loadUrl("javascript:openPop()");
                    } else {
                        //非首次加载首页
                        if (Constants.go_home == "0") {
                            Constants.go_home = "1";
                            //首页传入版本号
                            String versionName = ((MainActivity) activity).getVersionName();
                            // This cast requires the discovery page to be shown in a MainActivity;
                            // any other subclass reaching this branch would throw
                            // ClassCastException.
                            mwebView.loadUrl("javascript:getVersion('" + versionName + "')");
                            //首页传入APP是否存在
                            if (CommonUtils.apkIsExists()) {
                                mwebView.loadUrl("javascript:checkFile(1)");
                            } else {
                                mwebView.loadUrl("javascript:checkFile(0)");
                            }
                        }
                    }
                }
                //传递微信是否安装状态和应用商店是否打开
                mwebView.loadUrl("javascript:getWechat(" + checkIsScore() + ")");
            }

            /**
             * 代理拦截url
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("-- 过滤 url -- " + url);
                // Takes the text after the first colon, for example "tel:12345" gives "12345". It
                // is only shown as the dial dialog message.
                String tel_number = url.split(":")[1];
                //过滤详情中图片的展示
                if (url.endsWith("jpg") || url.endsWith("png") || url.endsWith("jpeg") || url.endsWith("JPEG")) {
                    // Image URLs replace the current content with a minimal HTML page that scales
                    // the image to the view width. The check is case-sensitive apart from the JPEG
                    // variant, so ".PNG" falls through.
                    String data = "<html><body><img src=\"" + url + "\" " + "style=\"display: ;max-width:100%;\"/></body></html>";
                    webView.loadData(data, "text/html", null);
                    return true;
                }
                // Plain-text links are downloaded by the system and not displayed.
                if (url.endsWith("txt") || url.endsWith("text")) {
                    downloadBySystem(url, null, null);
                    return true;
                }

                //打开拨号
                if (url.startsWith("tel")) {
                    // ACTION_DIAL only opens the dialer with the number filled in, so no call
                    // permission is needed and the user still presses call.
                    Uri uri = Uri.parse(url);
                    intentCall = new Intent(Intent.ACTION_DIAL, uri);
                    DialogUtils.showDialog(BaseActivity.this,
                            null, tel_number, "拨打",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    BaseActivity.this.startActivity(intentCall);
                                }
                            },
                            "取消",
                            null);
                    return true;
                }

                // Until a first page has finished, webUrl is empty and every navigation that
                // reaches here is blocked by returning true.
                if (TextUtils.isEmpty(webUrl) || TextUtils.isEmpty(url)) {
                    return true;
                }
                //本地加载
                boolean overridden;
                // URLs marked #go_webapp open in a new NavActivity. Other URLs are intercepted
                // only for the discovery page or #go_back, and otherwise load in this webview.
                if (url.contains("#go_webapp")) {
                    overridden = overrideUrl(url, true, null);
                } else {
                    overridden = overrideUrl(url, false, null);
                }
                if (overridden) {
                    return true;
                }
                // Falling through to the default lets the webview load the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The older callback signals every main-frame error, while the newer overload
                // below signals only failed host lookups; both show the refresh button.
                handlerWeb.sendEmptyMessage(1);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                System.out.println("错误信息" + error.getDescription() + error.getErrorCode());
                super.onReceivedError(view, request, error);
                // Other resource errors, such as a missing image, leave the page visible.
                if (error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP) {
                    handlerWeb.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * 显示的页面网址不合法的时候的提醒，加载友好页面，且显示不可见的按钮
     */
    public Handler handlerWeb = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created on the main thread while the activity is constructed, so
            // every case runs on the UI thread. Codes 1 and 2 show the error state, 5 and 6 return
            // location to the page, 7 adds a menu icon, and SET_GETUI_ALIAS_TAG binds the push
            // alias; code 4 and unknown codes do nothing.
            switch (msg.what) {
                case 1:
                    btn_refresh.setVisibility(View.VISIBLE);
                    mwebView.setVisibility(View.GONE);
                    loading_img.setVisibility(View.GONE);
                    break;
                case 2:
                    btn_refresh.setVisibility(View.VISIBLE);
                    mwebView.setVisibility(View.GONE);
                    mwebView.stopLoading();
                    break;
                case 4:
                    break;
                case 5:
                    //定位完成后调用js函数传递经纬度
                    String strJs;
                    // Example: with showMethod "app.onLoc", user id "42", latitude 30.5 and
                    // longitude 120.1, the script is app.onLoc(42,"30.5,120.1"). With a missing or
                    // invalid name, setLoc is called with the same arguments instead.
                    if(TextUtils.isEmpty(showMethod) || !isJsFunctionName(showMethod)){
                        strJs = "setLoc(" + toJsArgument(Constants.strUserId) + ",\"" + Constants.latitude + "," + Constants.longitude + "\")";
                    }else {
                        strJs = showMethod + "(" + toJsArgument(Constants.strUserId) + ",\"" + Constants.latitude + "," + Constants.longitude +"\")";
                    }
                    JNLog.println("** location strJs " + strJs);
                    mwebView.evaluateJavascript(strJs, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            JNLog.println(" ** location call js return s " + s);
                        }
                    });
                    break;
                case 6:
                    // Sent when location permission is refused in the dialog. It always calls
                    // setLoc, whatever showMethod is, with a fixed coordinate string.
                    String strJs6 = "setLoc(" + toJsArgument(Constants.strUserId) + ",\"0009,0009\")";
                    JNLog.println("** location strJs " + strJs6);
                    mwebView.evaluateJavascript(strJs6, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            JNLog.println(" ** location call js return s " + s);
                        }
                    });
                    break;

                case 7:
                    //暂存图标并刷新菜单
                    Bitmap bm = (Bitmap) msg.obj;
                    // bitmapList must already exist, which initWebStyle ensures only when
                    // right-region entries were sent. invalidateOptionsMenu makes the system
                    // rebuild the menu so it can pick up the new icon.
                    bitmapList.add(bm);
                    invalidateOptionsMenu();
                    break;
                case SET_GETUI_ALIAS_TAG:
                    Map<String,String> map = (Map<String,String>)msg.obj;
                    // The user id is used as the push alias; mobile and guid appear only in the
                    // tags array.
                    setGetuiTagAlias(new String[]{map.get("userId"),map.get("mobile"),map.get("guid")},map.get("userId"));
                    break;
            }

        }
    };

    /**
     * 判断是否为JS函数名（可带对象路径）
     */
    private static boolean isJsFunctionName(String name) {
        // Accepts an identifier optionally followed by dotted parts: "a.b_c$1" passes, while
        // "alert(1)", "a..b" and "1abc" fail. This keeps page-supplied names from carrying extra
        // script.
        return name != null && name.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*");
    }

    /**
     * 转换为JS参数，数字原样传递，其余按字符串字面量传递
     */
    private static String toJsArgument(String value) {
        // Plain integers and decimals are passed bare: "-12.5" stays -12.5. Anything else, such as
        // "1e3" or "12.", becomes a quoted, escaped JSON string like "\"1e3\"".
        if (value != null && value.matches("-?\\d+(\\.\\d+)?")) {
            return value;
        }
        return JSON.toJSONString(value);
    }

    /**
     * 保存base64图片到本地
     *
     * @param imgBase64Data
     */
    public boolean savePicture(final Context context, String imgBase64Data) {
        //去掉base64前缀
        String data = imgBase64Data.substring(imgBase64Data.indexOf(",") + 1);

        //Folder Path
        File picturePath = new File(Environment.getExternalStorageDirectory(), "abc");
        // Everything up to and including the first comma is removed first, so
        // "data:image/png;base64,iVBO" keeps "iVBO". Without a comma, indexOf gives -1 and the
        // whole string is kept. The folder is created one level under the external storage root.
        if (!picturePath.exists())
            picturePath.mkdir();

        //Name
        String pictureName = System.currentTimeMillis() + ".png";
        // A millisecond timestamp keeps names unique per save; the extension is always .png,
        // whatever the decoded format is.
        File file = new File(picturePath, pictureName);

        //Decode Base64 to byte[]
        byte[] imgBytes = Base64.decode(data, Base64.DEFAULT);
        for (int i = 0; i < imgBytes.length; ++i) {
            if (imgBytes[i] < 0) {
                imgBytes[i] += 256;
            }
        }

        //Writing Pictures into Local and Tips for Saving Success or Failure
        try {
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(imgBytes);
                out.flush();
            }
            // The media scanner broadcast makes the new file appear in gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            // This method runs on a worker thread, so the toasts must be posted to the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
                }
            });

            return true;
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });

            return false;
        }
    }

    /**
     * 用系统的下载文件
     *
     * @param url
     * @param contentDisposition
     * @param mimeType
     */
    public void downloadBySystem(String url, String contentDisposition, String mimeType) {
        // Missing storage access triggers a request with code 500 and the download is dropped; the
        // user has to start it again after granting.
        List<String> permissionDeniedList = findDeniedPermissions(permissionsREAD);
        if (permissionDeniedList.size() != 0) {
            ActivityCompat.requestPermissions(CustomApplication.currentActivity(),
                    permissionDeniedList.toArray(new String[permissionDeniedList.size()]),
                    500);
        } else {
            // 指定下载地址
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
            request.allowScanningByMediaScanner();
            // 设置通知的显示类型，下载进行时和完成后显示通知
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // 允许在计费流量下下载
            request.setAllowedOverMetered(true);
            // 允许该记录在下载管理界面可见
            request.setVisibleInDownloadsUi(true);
            // 允许漫游时下载
            request.setAllowedOverRoaming(true);
            // 允许下载的网路类型
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);

            String downloadFileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
            Log.d("fileName:{}", downloadFileName);
            // 设置下载文件保存的路径和文件名
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFileName);
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            // 添加一个下载任务
            long downloadId = downloadManager.enqueue(request);
            // The queue id is only logged; DownloadManager reports progress and completion in its
            // own notification.
            Log.d("downloadId:{}", "" + downloadId);
        }
    }

    /**
     * 重写url，实行统一跳转方式
     *
     * @param url
     */
    private boolean overrideUrl(String url, boolean isRegion, TransmitDto transmitDto) {
        // The order of the checks matters: the discovery page always goes to MainActivity, even
        // when isRegion is true. Next, region URLs open a NavActivity, then #go_back closes this
        // activity, and false lets the caller continue.
        System.out.println("overrideUrl" + url);
        Intent intent = new Intent(this, NavActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("transmitDto",transmitDto);
        //登陆状态下切回首页
        if (url.contains("/workDesk/discovery")) {
            // pushUrl is added only when the ZHI_HUI_JIA flag is set, so MainActivity receives the
            // URL only in that mode.
            Intent start_mainIntent = new Intent(this, MainActivity.class);
            if (Constants.ZHI_HUI_JIA) {
                start_mainIntent.putExtra("pushUrl",url);
            }
            startActivity(start_mainIntent);
            return true;
        }
        // webview加载
        if(isRegion){
            // The intent carries the URL and the style object (it may be null). putExtra with a
            // TransmitDto compiles only because that type is Serializable or Parcelable.
            startActivity(intent);
            return true;
        }
        if (url.contains("#go_back")) {
            finish();
            return true;
        }
        // False tells shouldOverrideUrlLoading to let the webview load the URL normally.
        return false;
    }

    /**
     * 检查危险权限
     */
    public boolean checkPermissions() {
        // findDeniedPermissions never returns null, so only the size test decides. False means a
        // request with code 500 is now pending.
        List<String> denies = findDeniedPermissions(needPermissions);
        if (denies != null && denies.size() > 0) {
            // 请求权限
            ActivityCompat.requestPermissions(this, denies.toArray(new String[denies.size()]), 500);
            return false;
        }
        return true;
    }

    /**
     * 检查GPS是否打开
     */

    public boolean checkGpsIsOpen() {
        // Only the GPS provider is checked, so a device with network location on but GPS off
        // counts as closed.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Builds a JSON object from two flags: whether WeChat is installed and supported, and whether
     * an app store is reachable. It is sent to the page after every load.
     */
    public String checkIsScore() {
        BaseAppDto baseAppDto = new BaseAppDto();
        boolean isWx = weChatShareUtil.isWXAppInstalledAndSupported();

        baseAppDto.setIsWeixinInstall(isWx);
        boolean isScore = false;

        //通过 Market（通用，不一定可跳转到指定商店）检查获取应用商店列表
        ArrayList<String> list = new ArrayList<>();
        ArrayList<String> result = new ArrayList<>();
        list.add("com.xiaomi.market");
        list.add("com.qihoo.appstore");
        list.add("com.tencent.android.qqdownloader");
        String uriStr = "market://details?id=" + getPackageName();
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        // A store is reachable if the one fixed package named here resolves a market details link
        // for this app. Only if it does not are the installed store apps checked.
        marketIntent.setPackage("com.huawei.android.internal.app");
        marketIntent.setData(Uri.parse(uriStr));
        List<ResolveInfo> huaweiMarketInfoList = getPackageManager().queryIntentActivities(marketIntent, 0);

        if(huaweiMarketInfoList.size() > 0){
            isScore = true;
        }else{
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_APP_MARKET);
            // Lists every app that declares the market category; their package names are then
            // intersected with the three names above.
            List<ResolveInfo> marketInfoList = getPackageManager().queryIntentActivities(intent, 0);
            if (marketInfoList.size() > 0) {     //不为空说明检索到能响应的商店了
                for (int i = 0; i < marketInfoList.size(); i++) {
                    String pkg = "";
                    // If reading a package name throws, pkg stays empty and that entry is skipped.
                    try {
                        pkg = marketInfoList.get(i).activityInfo.packageName;  //其对应的包名
                        System.out.println(pkg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(pkg)) {    //把非空的包名加入到result中
                        result.add(pkg);
                    }
                }
                // Example: if the installed stores are one unlisted package plus the third listed
                // name, one entry is left and isScore is true; no overlap gives false.
                result.retainAll(list);       //留下两个list中都包含的包名
                if (result.size() > 0) {     //存在交集，最终也就是该手机装了上述商店中的一个或多个
                    isScore = true;
                } else {
                    isScore = false;
                }
            } else {
                isScore = false;   //一个能响应该Intent的商店都没找到
            }
        }
        baseAppDto.setIsScore(isScore);
        return JSON.toJSONString(baseAppDto);
    }

    /**
     * 打开GPS设置
     */
    public void openGPSSEtting() {
        //如果已经开启就检查权限
        if (checkGpsIsOpen()) {
            // With GPS on, only the permission check runs. Otherwise a dialog that cannot be
            // cancelled offers the system location settings or dismissal.
            System.out.println("已打开Gps");
            checkPermissions();
        } else {
            //没有开启就跳转到设置页进行操作
            new AlertDialog.Builder(this)
                    .setMessage("打开GPS")
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton("去设置",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    Intent intent = new Intent(
                                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(intent, GPS_REQUEST_CODE);
                                }
                            })
                    .setCancelable(false)
                    .show();

        }
    }

    /**
     * 返回未通过的授权列表
     */
    public List<String> findDeniedPermissions(String[] permissions) {
        // Always returns a list, which is empty when nothing needs asking, and keeps the order of
        // the input array.
        List<String> denyPermissions = new ArrayList<>();
        for (String value : permissions) {
            JNLog.println("--" + value + "--  :  " + ContextCompat.checkSelfPermission(this, value));
            // A permission is also listed when the system says a rationale should be shown, which
            // is the case after an earlier refusal.
            if (ActivityCompat.checkSelfPermission(this, value) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, value)) {
                denyPermissions.add(value);
                JNLog.println("-- 添加申请权限 : " + value);
            }
        }
        return denyPermissions;
    }

    /**
     * 确认所有权限是否开启
     */
    private boolean verifyPermissions(int[] grantResults) {
        // 遍历所有权限，判断是否开启
        for (int result : grantResults) {
            // An empty grantResults array has nothing to reject, so the method returns true for
            // it.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 请求权限后回调的方法
     *
     * @param requestCode  是我们自己定义的权限请求码
     * @param permissions  是我们请求的权限名称数组
     * @param grantResults 是我们在弹出页面后是否允许权限的标识数组，数组的长度对应的是权限名称数组的长度，数组的数据0表示允许权限，-1表示我们点击了禁止权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 comes from startLocation, 1 triggers a contact pick and 2 the scanner. Both of
        // the last two start activities with request code 0, so onActivityResult treats their
        // results the same way.
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (verifyPermissions(grantResults)) {
                //启动定位
                locationClient.startLocation();
            } else {
                //拒绝权限时提示用户去设置中打开
                if(isTip){
                    // The dialog appears only when the page asked for a reminder. Its confirm
                    // button opens the system application settings list.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setTitle("需要打开定位服务");
                    dialog.setMessage("应用列表-->嘉薪平台-->权限-->打开您的位置");
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //跳转到系统设置权限页面
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                            startActivityForResult(intent, CODE_REQUEST_LOCATION);
                        }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Refusing the dialog, with the button or by back, still gives the
                            // page a setLoc call so it is not left waiting.
                            handlerWeb.sendEmptyMessage(6);
                        }
                    });
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            handlerWeb.sendEmptyMessage(6);
                        }
                    });
                    dialog.show();
                }
            }
        }else if (requestCode == 1) {
            // Without the contacts permission granted, nothing is opened and the page gets no
            // reply.
            if (verifyPermissions(grantResults)) {
                Uri uri = Uri.parse("content://contacts/people");
                Intent intent = new Intent(Intent.ACTION_PICK, uri);
                startActivityForResult(intent, 0);
            }
        }else if (requestCode == 2) {

            // Grant from the camera request made by openScan or regionMethod; the scanner is then
            // opened here.
            if (verifyPermissions(grantResults)) {
                startActivityForResult(new Intent(this, CaptureActivity.class), 0);
            }
        }
    }

    /**
     * 扫一扫结果传给页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data can be null when the user backs out, so result is read only from a present intent.
        super.onActivityResult(requestCode, resultCode, data);
        String result = data == null ? null : data.getStringExtra("result");
        // Example: showMethod "onScan" with result "ABC" runs onScan("ABC"), and with result "123"
        // runs onScan(123). Cancelled scans, empty results or an invalid name call nothing.
        if (requestCode == 0 && resultCode == RESULT_OK && !TextUtils.isEmpty(result) && isJsFunctionName(showMethod)) {
            mwebView.evaluateJavascript(showMethod + "(" + toJsArgument(result) + ")", null);
        }
    }

    /**
     * 设置个推别名标签
     */
    public void setGetuiTagAlias(String[] tags,String alias) {
        // An empty alias does nothing. Otherwise the alias is stored globally and bound with the
        // shared Constants.sequence; the bind result is only printed.
        if (!TextUtils.isEmpty(alias)) {
            Constants.alias = alias;
            boolean flag = PushManager.getInstance().bindAlias(this, alias, Constants.sequence);
            System.out.println("绑定结果" + flag);
        }
    }

    /**
     * App cache files are removed first, then both persistent and session cookies; null callbacks
     * mean completion is not waited for.
     */
    public void clearCookie() {
        //清除网页访问留下的缓存
        DataCleanManager.clearAllCache(getApplicationContext());
        //清除Cookie
        CookieManager instance = CookieManager.getInstance();
        instance.removeAllCookies(null);
        instance.removeSessionCookies(null);
    }

    public void initWebStyle(TransmitDto transmitDto) {
        // Called from the JavaScript bridge thread, so all view changes are posted to the UI
        // thread.
        BaseActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A color that Color.parseColor cannot read throws IllegalArgumentException; it is
                // caught so the rest of the styling still applies.
                if (!TextUtils.isEmpty(transmitDto.getTitleBackground())) {
                    //无法解析的颜色不设置
                    try {
                        bar_layout.setBackgroundColor(Color.parseColor(transmitDto.getTitleBackground()));
                        toolbar.setBackgroundColor(Color.parseColor(transmitDto.getTitleBackground()));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                //是否全屏
                if (!TextUtils.isEmpty(transmitDto.getFullscreen()) && transmitDto.getFullscreen().equals("1")) {
                    //显示渐变色
                    if (!TextUtils.isEmpty(transmitDto.getGradual()) && transmitDto.getGradual().equals("1")) {
                        // In fullscreen mode with fading on, the bar stays visible but its alpha
                        // follows the scroll position.
                        bar_layout.setVisibility(View.VISIBLE);
                        mwebView.setOnScrollChangeListener(new ScrollWebview.OnScrollChangeListener() {
                            @Override
                            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                                // Alpha is scroll offset divided by 255: an offset of 51 gives 0.2
                                // and 255 gives 1.0. Reaching the top sets it back to 0.
                                bar_layout.setAlpha((float) (mwebView.getWebScrollY()) / 255);
                            }

                            @Override
                            public void onPageEnd(int l, int t, int oldl, int oldt) {

                            }

                            @Override
                            public void onPageTop(int l, int t, int oldl, int oldt) {
                                bar_layout.setAlpha(0);
                            }
                        });
                    }
                } else {
                    // In windowed mode the bar is shown opaque and the webview is pushed down by
                    // toolbar height plus status bar height, except on one fixed login page
                    // address.
                    if (TextUtils.isEmpty(transmitDto.getJumpUrl()) || !transmitDto.getJumpUrl().equals("https://user.portal.example/#/login")) {
                        bar_layout.setVisibility(View.VISIBLE);
                        bar_layout.setAlpha(1);
                        mwebView.setPadding(0, toolbar.getMinimumHeight() + Constants.STATUS_HEIGHT, 0, 0);
                    }
                }
                // The jump URL takes priority over the intent's url extra; webUrl is changed only
                // when one of them is non-empty.
                if (!TextUtils.isEmpty(transmitDto.getJumpUrl())) {
                    webUrl = transmitDto.getJumpUrl();
                }else if(!TextUtils.isEmpty(getIntent().getStringExtra("url"))){
                    webUrl = getIntent().getStringExtra("url");
                }
                StatusBarUtil.changeStatusBarTextColor(BaseActivity.this, true);

                if (!TextUtils.isEmpty(transmitDto.getTitle())) {
                    text_bar.setText(transmitDto.getTitle());
                }
                if (!TextUtils.isEmpty(transmitDto.getTitleFontColor())) {
                    try {
                        text_bar.setTextColor(Color.parseColor(transmitDto.getTitleFontColor()));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                // A null is added only for each entry without an icon; handler message 7 appends
                // loaded icons later.
                List<RegionDetail> regionDetails = transmitDto.getRightRegion();
                if (regionDetails != null && regionDetails.size() > 0) {
                    bitmapList = new ArrayList<>();
                    for (RegionDetail rd : regionDetails) {
                        if (TextUtils.isEmpty(rd.getIcon())) {
                            bitmapList.add(null);
                        }
                    }
                }
                // A missing back state counts as "1", so the back button appears unless the page
                // explicitly sends another value.
                if (TextUtils.isEmpty(transmitDto.getBackState()) || transmitDto.getBackState().equals("1")) {
                    if (TextUtils.isEmpty(transmitDto.getTitleBackground())) {
                        toolbar.setNavigationIcon(R.drawable.icon_back_black);
                    } else {
                        // The comparison ignores case, so "#FFFFFF" gets the black arrow, but a
                        // short form like "#fff" gets the white one.
                        if (transmitDto.getTitleBackground().toLowerCase().equals("#ffffff")) {
                            toolbar.setNavigationIcon(R.drawable.icon_back_black);
                        } else {
                            toolbar.setNavigationIcon(R.drawable.icon_back_white);
                        }
                    }

                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A page-supplied back URL goes through regionMethod, so it can be a
                            // script call, an app function or a page URL.
                            if (!TextUtils.isEmpty(transmitDto.getBackUrl())) {
                                regionMethod(BaseActivity.this, transmitDto.getBackUrl(), null);
                            } else {
                                // This one order list page goes back to MainActivity rather than
                                // through webview history.
                                if (webUrl.endsWith("/h5/msorder/list/1#go_webapp")) {
                                    Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (mwebView.canGoBack()) {
                                    mwebView.goBack();
                                    // 回退时显示关闭按钮
                                    BaseActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            close_bar.setVisibility(View.VISIBLE);
                                        }
                                    });
                                } else {
                                    finish();
                                }
                            }
                        }
                    });
                }

            }
        });
    }

    /**
     * 启动定位
     */
    public void startLocation() {
        // The option and the client are created once and reused on later calls; a single fix is
        // requested in battery-saving mode.
        JNLog.println("** startLocation");
        //初始化AMapLocationClientOption对象
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //单次定位
            locationOption.setOnceLocationLatest(true);
        }
        //初始化AMapLocationClient
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationClient.setLocationOption(locationOption);
            //设置定位监听
            locationClient.setLocationListener(mAMapLocationListener);
        }

        // On Marshmallow and later a missing permission is requested with code 0, and
        // onRequestPermissionsResult starts the client once all are granted. Older versions grant
        // permissions at install time, so location starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> denies = findDeniedPermissions(needPermissions);
            if (denies != null && denies.size() > 0) {
                // 请求权限
                ActivityCompat.requestPermissions(this, denies.toArray(new String[denies.size()]), PERMISSON_REQUESTCODE);
            } else {
                //启动定位
                locationClient.startLocation();
            }
        } else {
            locationClient.startLocation();
        }
    }

    /**
     * 定位监听
     */
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null result is ignored. Error code 0 stores the coordinates globally, asks
            // handlerWeb to pass them to the page and stops the client; any other code is only
            // logged and the page gets no reply.
            if (null != aMapLocation) {

                //错误码
                if (aMapLocation.getErrorCode() == 0) {
                    //获取定位之后的经纬度
                    Constants.latitude = aMapLocation.getLatitude();
                    // Coordinates go into static Constants fields because handler message 5 reads
                    // them from there, not from this callback.
                    Constants.longitude = aMapLocation.getLongitude();

                    JNLog.println("** location 纬度 " + Constants.latitude);
                    JNLog.println(" ** location 经度 " + Constants.longitude);
                    //触发handlerWeb
                    handlerWeb.sendEmptyMessage(5);
                    //位置定位一次后要stop
                    locationClient.stopLocation();

                } else {
                    JNLog.println("** location 出错");
                }
            }

        }
    };

    /**
     * 区域点击事件分类
     *
     * @param url
     */
    public void regionMethod(final Activity activity, final String url, final TransmitDto transmitDto) {
        if (TextUtils.isEmpty(url)) {
            JNLog.println("region无点击事件");
            return;
        }
        int colon = url.indexOf(":");
        String type = url.substring(0, colon);
        final String func = url.substring(colon + 1);

        switch (type) {
            case "JAVASCRIPT":
                // Posted to the webview so the script runs on its thread even when called from the
                // bridge thread.
                mwebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mwebView.evaluateJavascript(func, null);
                    }
                });
                break;
            case "APPFUNC":
                switch (func) {
                    case "QRcode":
                        //扫一扫
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(activity, new String[]{
                                    Manifest.permission.CAMERA}, 2);
                        } else {
                            // Started on the activity passed in, so the scan result returns to
                            // that activity's onActivityResult with request code 0.
                            activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 0);
                        }
                        break;
                    case "goHome":
                        //首页
                        startActivity(new Intent(this, MainActivity.class));
                        break;
                }
                break;
            default:
                String baseUrl = url.split("\\?")[0];
                boolean isBreak = true;
                // The search runs from the oldest activity, so the lowest matching page in the
                // stack is used.
                for (int i = 0; i < CustomApplication.mActivitys.size(); i++) {
                    if (CustomApplication.mActivitys.get(i) instanceof BaseActivity) {
                        String itemUrl = ((BaseActivity) CustomApplication.mActivitys.get(i)).webUrl.split("\\?")[0];

                        if (!TextUtils.isEmpty(itemUrl) && itemUrl.equals(baseUrl)) {
                            // Every activity above the match is finished, newest first.
                            for (int j = CustomApplication.mActivitys.size() - 1; j > i; j--) {
                                CustomApplication.mActivitys.get(j).finish();
                            }
                            // 地址完全相同则回到该页面，否则关闭后重新打开
                            if (((BaseActivity) CustomApplication.mActivitys.get(i)).webUrl.equals(url)) {
                                // Example: with the stack [Main, Nav(b?x=1), Nav(c)], opening
                                // "b?x=1" closes c and returns to b, while "b?x=2" closes c and b
                                // and opens a new page for b?x=2.
                                isBreak = false;
                            } else {
                                CustomApplication.mActivitys.get(i).finish();
                            }
                            break;
                        }
                    }
                }
                // Nothing was found, or the match was closed because its query differed, so a new
                // NavActivity carrying the style object is opened.
                if (isBreak) {
                    overrideUrl(url, true, transmitDto);
                }
                break;
        }
    }

    /**
     * JS调用方法
     */
    public class JavaScriptObject {
        private Context mContxt;

        /**
         * The webview calls these methods on its own background thread, not the UI thread, which
         * is why reload and initWebStyle hand their view work over to the UI thread.
         */
        public JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        // 扫一扫
        @JavascriptInterface
        public void openScan(String str) {
            // Expects JSON with a funcName key; the name is stored first so onActivityResult can
            // return the scan result to it.
            JNLog.println("-- 扫一扫 --" + str);
            try {
                JSONObject jsonObject = JSON.parseObject(str);
                // Without camera access, a request with code 2 is made, and
                // onRequestPermissionsResult opens the scanner if it is granted.
                showMethod = jsonObject.getString("funcName");

                if (ContextCompat.checkSelfPermission(BaseActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(BaseActivity.this, new String[]{
                            Manifest.permission.CAMERA}, 2);
                } else {
                    startActivityForResult(new Intent(BaseActivity.this, CaptureActivity.class), 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // 关闭webview
        @JavascriptInterface
        public void closeWebView(String str) {
            try {
                JNLog.println("** closeWebView **" + str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The activity closes whatever the argument holds; it is only logged.
            finish();
        }

        // 开始真正定位
        @JavascriptInterface
        public void getLocation(String str) {
            // Expects parm1 as the user id, parm2 equal to "1" to show the refusal dialog, and an
            // optional funcName. Without funcName, the previously stored showMethod stays in use.
            JNLog.println("** getLocation **");
            JNLog.println("** 用户数据 **" + str);
            try {
                JSONObject jsonObject = JSON.parseObject(str);
                if(jsonObject.containsKey("funcName")){
                    showMethod = jsonObject.getString("funcName");
                }
                // The user id goes into a static field so that handler messages 5 and 6 can pass
                // it back to the page.
                String isTipStr = jsonObject.getString("parm2");
                isTip = isTipStr.equals("1");
                Constants.strUserId = jsonObject.getString("parm1");
                JNLog.println("**  location  **是否提醒用户:" + isTip + "--用户Id:" + Constants.strUserId);

                //启动定位
                startLocation();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 微信登录
        @JavascriptInterface
        public void wxLogin() {
            // Exceptions from the WeChat login call are caught so the page's call still returns
            // normally.
            try {
                weChatShareUtil.WXLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 美洽客服相关参数
        @JavascriptInterface
        public void androidMeiQia(String str) {
            JNLog.println("** androidMeiQia **" + str);
            try {
                // Every top-level key becomes a string entry, for example {"name":"A","age":3}
                // gives name=A and age=3, which the customer-service SDK receives as client info.
                JSONObject obj = JSON.parseObject(str);
                HashMap<String, String> clientInfo = new HashMap<String, String>();
                //传输自定义字段
                Iterator iterator = obj.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = String.valueOf(iterator.next());
                    clientInfo.put(key, obj.getString(key));
                }
                //跳转至美洽客服系统
                Intent intent = new MQIntentBuilder(BaseActivity.this).setClientInfo(clientInfo).build();
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 根据跳转链接进行页面跳转
        @JavascriptInterface
        public void openWebView(String str) {
            try {
                JNLog.println("** openWebView **" + str);
                // Any parse or navigation failure is caught and only printed.
                TransmitDto transmiDto = JSON.parseObject(str, new TypeReference<TransmitDto>() {
                });
                // Without a jump URL, only the current page's bar, title and back button are
                // restyled. With one, regionMethod navigates and hands the style object to the new
                // page.
                if (TextUtils.isEmpty(transmiDto.getJumpUrl())) {
                    transmitDto = transmiDto;
                    initWebStyle(transmitDto);
                } else {
                    regionMethod(BaseActivity.this, transmiDto.getJumpUrl(), transmiDto);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 忘记密码
        @JavascriptInterface
        public void forgetPassword(String str) {
            try {
                JNLog.println("** forgetPassword **" + str);
                TransmitDto transmiDto = JSON.parseObject(str, new TypeReference<TransmitDto>() {
                });
                // The page sends only the hash route; for example "/forget" becomes the fixed
                // portal address followed by "#/forget", which regionMethod then opens as a new
                // page.
                transmiDto.setJumpUrl("https://user.portal.example/#" + transmiDto.getJumpUrl());
                regionMethod(BaseActivity.this, transmiDto.getJumpUrl(), transmiDto);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 修改密码成功关闭webview
        @JavascriptInterface
        public void updatePassword(String str) {
            try {
                JNLog.println("** updatePassword **" + str);
                JSONObject updatePasswordObj = JSON.parseObject(str);
                // Only the value "1" closes a page, namely the activity CustomApplication reports
                // as current, which may not be this one.
                if (updatePasswordObj.getString("updateSuccess").equals("1")) {
                    CustomApplication.currentActivity().finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 重新加载当前界面
        @JavascriptInterface
        public void reload(String data) {
            try {
                JNLog.println("** reload **" + data);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // reload must run on the UI thread because bridge methods are called on a background
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mwebView.reload();
                }
            });
        }

        // 登录成功后绑定个推别名并回到首页
        @JavascriptInterface
        public void loginSuccess(String str) {
            try {
                JNLog.println("** login **" + str);
                JSONObject loginObj = JSON.parseObject(str);
                // Any other status value does nothing. A success unbinds the old alias, schedules
                // the new binding, clears the task and starts MainActivity.
                if (loginObj.getString("loginStatus").equals("1")) {
                    Constants.login_state = "1";
                    System.out.println("别名-》{}" + loginObj.getString("userId"));
                    // The unbind call uses the MainActivity instance found by CustomApplication as
                    // its context, so such an instance is expected to be open.
                    boolean unBind = PushManager.getInstance().unBindAlias(CustomApplication.findActivity(MainActivity.class), loginObj.getString("userId"), false, Constants.sequence);
                    System.out.println("解绑结果-》{}" + unBind);
                    Map<String,String> map = new HashMap<>();
                    map.put("guid",loginObj.getString("guid"));
                    map.put("mobile",loginObj.getString("mobile"));
                    map.put("userId",loginObj.getString("userId"));
                    //延迟发送个推绑定别名标签
                    Message msg = handlerWeb.obtainMessage(SET_GETUI_ALIAS_TAG,map);
                    // The bind runs 7 * 1000 = 7000 ms later on this activity's handler. onDestroy
                    // does not remove pending messages, so it still runs after this activity has
                    // finished.
                    handlerWeb.sendMessageDelayed(msg,7*1000);

                    // FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK clears the whole back stack, so
                    // MainActivity becomes the only activity, opened at the remembered pushUrl.
                    CustomApplication.finishCurrentActivity();
                    Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("pushUrl",Constants.LOGIN_SUCCESS_URL);
                    System.out.println("需要跳转页面"+Constants.LOGIN_SUCCESS_URL);
                    Constants.isLogin = true;
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }



    @Override
    protected void onDestroy() {
        // The webview is destroyed only if a subclass created one; the bitmap list likewise exists
        // only after a styled page.
        super.onDestroy();
        if (mwebView != null)
            mwebView.destroy();
        if (bitmapList != null)
            bitmapList.clear();
        // System.gc only asks for a collection after the webview and bitmaps are released; it does
        // not force one.
        System.gc();
    }
}
