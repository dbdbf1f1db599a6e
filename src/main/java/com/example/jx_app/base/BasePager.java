/*
 * Builds one web page screen for the host Activity. It inflates a layout with a toolbar, a
 * progress bar, a loading image, a retry button and an X5 WebView, then configures the WebView and
 * exposes a JavaScript bridge named "AndroidInterface" that lets the page share, log in, open
 * other screens, install an update or restyle the native toolbar. Load events reach the UI through
 * the WebViewClient and WebChromeClient, and errors reach it through handlerWeb. For uploads, the
 * chrome client stores a pending ValueCallback and a picker starts an activity for result; the
 * host must pass that result to getUploadReceive, which answers the callback and clears it.
 * setWebType and most bridge methods cast mActivity to MainActivity and share views or the WebView
 * with it.
 */
package com.example.jx_app.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.example.jx_app.R;
import com.example.jx_app.activity.MainActivity;
import com.example.jx_app.activity.NavActivity;
import com.example.jx_app.activity.openPicActivity;
import com.example.jx_app.base.bean.ShareInfo;
import com.example.jx_app.base.bean.TransmitDto;
import com.example.jx_app.custom_view.ScrollWebview;
import com.example.jx_app.globle.CustomApplication;
import com.example.jx_app.utils.CommonUtils;
import com.example.jx_app.utils.Constants;
import com.example.jx_app.utils.DialogUtils;
import com.example.jx_app.utils.JNLog;
import com.example.jx_app.utils.PrefUtils;
import com.example.jx_app.utils.ShanYanUtil;
import com.example.jx_app.utils.StatusBarUtil;
import com.example.jx_app.utils.ToastUtils;
import com.igexin.sdk.PushManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.Permission;
import com.luck.picture.lib.permissions.RxPermissions;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 界面子类的基类
 *
 */
public class BasePager {
    public Toolbar toolbar;
    public RadioGroup rgGroup;
    /**
     * Host Activity. setWebType, openLoginActivity and most bridge methods cast it to
     * MainActivity, so those paths need that type.
     */
    private Activity mActivity;
    public View mRootView;// 布局对象
    /**
     * Not assigned in this class; initWebStyle only styles it when a caller has set it.
     */
    public TextView close_bar;

    private TextView msgMark;

    private ImageView loading_img;
    private AppBarLayout bar_layout;
    private TextView text_bar;
    private ProgressBar pb_Top;
    /**
     * Hidden at once when Constants.splashShowFlag is set. initWebStyle sets that flag and hides
     * the image when the page reports the title 首页.
     */
    private ImageView splashImg;
    private LinearLayout btn_refresh;
    private RelativeLayout func_bar;
    private ImageView func_img;

    /**
     * Last usable title from onReceivedTitle. showPop compares it with 任务反馈 to choose between the
     * generic file picker and the image gallery.
     */
    String title = "";

    /**
     * Request code for the ACTION_GET_CONTENT picker. getUploadReceive checks
     * PictureConfig.CHOOSE_REQUEST first, so if the two codes were equal the picture branch would
     * take both.
     */
    public static final int REC_REQUESTCODE = 1;

    // toolbar 渐变色
    private int mStartColor;
    private int mEndColor;

    private ScrollWebview mwebView;// web view
    private Uri imageUri;
    private View maskView;
    private String picUrl;

    /**
     * The view tree is built in the constructor, so the WebView and mRootView exist as soon as the
     * object does. initView runs before msgMark is stored.
     */
    public BasePager(Activity mActivity, TextView msgMark) {
        this.mActivity = mActivity;
        mRootView = initView();
        this.msgMark = msgMark;
    }

    /**
     * 初始化页面
     *
     * @return
     */
    public View initView() {
        // Inflated with a null parent, so layout params come from whatever later attaches
        // mRootView.
        View view = View.inflate(mActivity, R.layout.base_pager, null);
        pb_Top = view.findViewById(R.id.pb_Top);
        btn_refresh = view.findViewById(R.id.btn_refresh);
        mwebView = view.findViewById(R.id.wv_main);
        toolbar = view.findViewById(R.id.toolbar);
        text_bar = view.findViewById(R.id.text_bar);
        loading_img = view.findViewById(R.id.loading_img);
        bar_layout = view.findViewById(R.id.bar_layout);
        splashImg = view.findViewById(R.id.splashImg);
        // Once the splash has been dismissed in this process, later pages start without it.
        if (Constants.splashShowFlag) {
            splashImg.setVisibility(View.GONE);
        }
        // 加载动画
        Glide.with(mActivity).load(R.drawable.loading).into(loading_img);
        // 点击重新加载
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            // Resumes and reloads the WebView, then swaps the retry button back for it. This
            // undoes the swap that handlerWeb made after a load error.
            @Override
            public void onClick(View view) {
                mwebView.onResume();
                mwebView.reload();
                btn_refresh.setVisibility(View.GONE);
                mwebView.setVisibility(View.VISIBLE);
            }
        });

        // Status-bar-height top padding keeps the toolbar below the status bar. initWebStyle later
        // replaces this padding with its own values.
        bar_layout.setPadding(0, Constants.STATUS_HEIGHT, 0, 0);
        // 初始化 WebView
        setupWebView();
        changeColor();
        return view;
    }

    //设置toolbar的背景色
    public void changeColor() {
        // Two fixed ARGB colours; the GradientDrawable runs from the first at the left to the
        // second at the right.
        mStartColor = 0xffff7a3c;
        mEndColor = 0xffff6855;

        int[] gradientColors = {mStartColor, mEndColor};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,gradientColors);
        toolbar.setBackground(gradientDrawable);
        StatusBarUtil.setGradientColor(mActivity, toolbar);
    }
    /**
     * Must run before any URL is loaded, because the user agent suffix and both clients only
     * affect later loads. setAgent and setWebClient therefore come last, after every setting.
     */
    private void setupWebView() {
        mwebView.getSettings().setDomStorageEnabled(true);// 此句代码将开启W3C指定的DomStorage API
        mwebView.getSettings().setDatabaseEnabled(true);// API为支持HTML5_web SQL Database，而设置这句代码便可打开数据库功能。
        mwebView.getSettings().setAppCacheEnabled(true);// 自动开启H5缓存功能
        mwebView.getSettings().setGeolocationEnabled(true);// 允许页面自动定位
        // Network images stay blocked until onPageFinished clears this flag, so the page text
        // renders before images are fetched.
        mwebView.getSettings().setBlockNetworkImage(true);

        // 仅调试版开启 WebView 远程调试
        WebView.setWebContentsDebuggingEnabled((mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        //设置定位服务，
        String dir = mActivity.getDir("database", Context.MODE_PRIVATE).getPath();
        mwebView.getSettings().setGeolocationDatabasePath(dir);

        // 设置java script
        mwebView.getSettings().setJavaScriptEnabled(true);

        mwebView.addJavascriptInterface(new JavaScriptObject(mActivity), "AndroidInterface");// 第二个参数是自定义的名字，表示前端页面通过这个参数名来调用js接口

        mwebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The app's private files directory serves as the path for both the database and the app
        // cache.
        String appCachePath = mActivity.getApplicationContext().getFilesDir().getAbsolutePath();
        mwebView.getSettings().setDatabasePath(appCachePath);// 设置localstorage的存储路径
        mwebView.getSettings().setAppCachePath(appCachePath);

        // The mixed-content and third-party-cookie setters exist only from API 21 onward, hence
        // the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 设置WebView允许混合内容
            mwebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            // 允许使用第三方Cookie
            CookieManager.getInstance().setAcceptThirdPartyCookies(mwebView, true);
        }
        setAgent();// 设置agent字段

        setWebClient();
    }

    /**
     * Installs both clients. The WebViewClient drives the load state (isFinishLoad, image
     * blocking, URL interception, errors), and the WebChromeClient handles geolocation prompts,
     * the title, progress and file choosers.
     */
    private void setWebClient() {
        mwebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Marks that a page has finished, which setWebType checks, and lifts the image
                // block set in setupWebView.
                super.onPageFinished(webView, url);

                isFinishLoad = true;
                mwebView.getSettings().setBlockNetworkImage(false);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                System.out.println("-- 过滤 url -- " + url);
                // 如果处理了url，将不在继续由 webView load，否则由 webView 继续处理
                if (overrideUrl(url))
                    return true;

                // Any URL that overrideUrl does not take keeps the default handling.
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

                // Sends message 1 so handlerWeb swaps the WebView for the retry button on the
                // thread that owns the handler.
                handlerWeb.sendEmptyMessage(1);
                JNLog.println("加载失败...");
            }

        });

        mwebView.setWebChromeClient(new WebChromeClient() {


            // Each dialog button answers the callback once. The last argument, retain=false, means
            // the decision is not remembered and the origin is asked again next time.
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
                // 由用户决定是否允许该页面获取位置
                DialogUtils.showDialog(mActivity, "提示", origin + " 请求获取您的位置", "允许",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        }, "拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        });
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);

                // Titles that contain "jpg" or "png" are skipped, so an image address shown as a
                // title neither replaces the toolbar text nor changes the title that showPop
                // checks.
                if (!TextUtils.isEmpty(title) && !title.contains("jpg") && !title.contains("png")) {
                    BasePager.this.title = title;
                    text_bar.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 both the progress bar and the loading image are hidden. Nothing in this
                // class shows the loading image again, so it only covers the first load.
                if (newProgress == 100) {
                    pb_Top.setVisibility(View.GONE);
                    loading_img.setVisibility(View.GONE);
                } else {
                    pb_Top.setVisibility(View.VISIBLE);
                    pb_Top.setProgress(newProgress);
                }

            }

            // 以下是 文件选择 相关
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // Older chooser path: only the single-Uri callback is stored, and the generic
                // picker opens at once, with no permission request and no popup.
                mUploadMessage = uploadMsg;
                selectFile();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // The array callback is stored first because the answer arrives later, either in
                // getUploadReceive or in the denial branch below.
                mUploadMessageForAndroid5 = filePathCallback;

                // The permission request and the later popup use the foreground Activity tracked
                // by CustomApplication, not mActivity.
                RxPermissions rxPermissions = new RxPermissions(CustomApplication.currentActivity());
                rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) {
                                if (permission.granted) {
                                    showPop();
                                } else {
                                    Toast.makeText(CustomApplication.currentActivity(), "拒绝", Toast.LENGTH_SHORT).show();
                                    // On denial the pending chooser request is completed with null
                                    // right away and the callback is cleared.
                                    mUploadMessageForAndroid5.onReceiveValue(null);
                                    mUploadMessageForAndroid5 = null;
                                }
                            }
                        });
                // Returning true tells the WebView that the app will deliver the result through
                // the stored callback.
                return true;
            }

        });

    }

    /**
     * Shows a bottom sheet with album, camera and cancel over the foreground Activity and dims
     * that window until the sheet is dismissed.
     */
    private void showPop() {
        final Activity activity = CustomApplication.currentActivity();
        View view = View.inflate(activity, R.layout.layout_bottom_dialog, null);
        TextView tv_album = view.findViewById(R.id.tv_album);
        TextView tv_camera = view.findViewById(R.id.tv_camera);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        // 设置背景颜色变暗
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup is neither focusable nor outside-touchable, so taps outside do not dismiss it;
        // the three buttons close it through closePopupWindow.
        pop.setOutsideTouchable(false);
        pop.setFocusable(false);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 设置背景颜色变亮
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
        pop.setAnimationStyle(R.style.main_menu_photo_anim);
        pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_album:
                        // On the page titled 任务反馈 the album button opens the generic
                        // ACTION_GET_CONTENT picker, which accepts any file type, instead of the
                        // image gallery.
                        if (title.equals("任务反馈")) {
                            selectFile();

                        } else {
                            // Picks exactly one image from the gallery, with free-style cropping.
                            // The result returns with PictureConfig.CHOOSE_REQUEST, and the host
                            // must pass it to getUploadReceive.
                            PictureSelector.create(CustomApplication.currentActivity())
                                    .openGallery(PictureMimeType.ofImage())
                                    .maxSelectNum(1)
                                    .minSelectNum(1)
                                    .selectionMode(PictureConfig.SINGLE)
                                    .freeStyleCropEnabled(true)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }

                        break;
                    case R.id.tv_camera:

                        // Camera capture saved as PNG. It uses the same request code as the
                        // gallery, so both share one result path.
                        PictureSelector.create(CustomApplication.currentActivity())
                                .openCamera(PictureMimeType.ofImage())
                                .imageFormat(".png")
                                .forResult(PictureConfig.CHOOSE_REQUEST);
                        break;
                    case R.id.tv_cancel:
                        // Cancel completes any pending chooser with null so the page is not left
                        // waiting.
                        cancelFilePathCallback();
                        break;
                }
                // Every button closes the popup. Dismissal runs onDismiss, which sets the window
                // alpha back to 1.
                closePopupWindow();
            }
        };
        tv_album.setOnClickListener(onClickListener);
        tv_camera.setOnClickListener(onClickListener);
        tv_cancel.setOnClickListener(onClickListener);
    }

    /**
     * Pending upload answers. mUploadMessage comes from openFileChooser and takes one Uri;
     * mUploadMessageForAndroid5 comes from onShowFileChooser and takes a Uri array. Each is set to
     * null right after it is answered.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;

    /**
     * Does nothing when no callback is pending, so a second call has no effect.
     */
    private void cancelFilePathCallback() {
        if (mUploadMessageForAndroid5 != null) {
            mUploadMessageForAndroid5.onReceiveValue(null);
            mUploadMessageForAndroid5 = null;
        }

        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    private void selectFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        mActivity.startActivityForResult(intent, REC_REQUESTCODE);

    }

    /**
     * The host Activity's activity-result entry. OK results are routed by request code:
     * picture-selector results go to onActivityResultAboveL when the array callback is pending,
     * and generic-picker results go to onActivitySelectFile. Any other result code, for example
     * RESULT_CANCELED after leaving the picker, answers both pending callbacks with null.
     */
    public void getUploadReceive(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // When no chooser is pending, the result has no receiver and is dropped.
                if (mUploadMessage == null && mUploadMessageForAndroid5 == null) {
                    return;
                }
                selectList = PictureSelector.obtainMultipleResult(data);
                if (mUploadMessageForAndroid5 != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                }
            }else if(requestCode == REC_REQUESTCODE){
                onActivitySelectFile(data);
            }
        } else {
            if (mUploadMessageForAndroid5 != null) {
                mUploadMessageForAndroid5.onReceiveValue(null);
                mUploadMessageForAndroid5 = null;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }

    /**
     * Delivers the chosen document Uri to whichever callback is pending, preferring the array
     * form, then clears both.
     */
    private void onActivitySelectFile(Intent intent) {
        if (intent != null) {
            Uri openableUri = intent.getData();
            if (mUploadMessageForAndroid5 != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{openableUri});
            } else {
                mUploadMessage.onReceiveValue(openableUri);
            }
            mUploadMessageForAndroid5 = null;

            mUploadMessage = null;
        }
    }

    // 图片选择结果
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Turns selector results into file Uris for the array callback. The path of each LocalMedia
     * depends on its flags: cut but not compressed uses the cut path; neither cut nor compressed
     * uses the original path; compressed uses the compressed path. For example, an image that was
     * cropped and then compressed has both flags true and falls through to getCompressPath.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != PictureConfig.CHOOSE_REQUEST || mUploadMessageForAndroid5 == null)
            return;

        Uri[] results = null;
        // With no result Intent, imageUri becomes the only element sent.
        if (data == null) {
            results = new Uri[]{imageUri};
            Log.e("results==null", "results" + results.toString());
        } else {
            selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() > 0) {
                results = new Uri[selectList.size()];
                for (int i = 0; i < selectList.size(); i++) {
                    LocalMedia localMedia = selectList.get(i);
                    String path = null;
                    if (localMedia.isCut() && !localMedia.isCompressed()) {
                        // 裁剪过
                        path = localMedia.getCutPath();
                    } else if (!localMedia.isCompressed() && (!localMedia.isCut() || !localMedia.isCompressed())) {
                        // 未压缩
                        path = localMedia.getPath();
                    } else {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        path = localMedia.getCompressPath();
                    }
                    results[i] = Uri.fromFile(new File(path));
                }
            }
        }


        // An empty selection leaves results null, so imageUri is sent instead. On either branch
        // the callback is answered once and cleared.
        if (results != null) {

            mUploadMessageForAndroid5.onReceiveValue(results);
            mUploadMessageForAndroid5 = null;
        } else {
            results = new Uri[]{imageUri};
            System.out.println("sss");
            mUploadMessageForAndroid5.onReceiveValue(results);
            mUploadMessageForAndroid5 = null;
        }


    }

    /**
     * 监听关闭popup
     */
    public PopupWindow pop;

    /**
     * Does nothing when no popup is showing. pop is set to null so the next showPop builds a fresh
     * one.
     */
    public void closePopupWindow() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
            pop = null;
        }
    }

    /**
     * Set to true by onPageFinished. setWebType loads its start URL only while this is still
     * false.
     */
    private boolean isFinishLoad = false;

    /**
     * A URL ending in either #go_webapp or #go_webapp_nonav opens in a new NavActivity, with the
     * full URL (suffix included) as the "url" extra, and true stops this WebView from loading it.
     * Both suffixes act the same in this method. For example, "…/page#go_webapp" starts
     * NavActivity, while "…/page" returns false and loads in place.
     */
    private boolean overrideUrl(final String url) {
        Intent intent = new Intent();

        if (url.endsWith("#go_webapp")) {
            intent.setClass(mActivity, NavActivity.class);
            intent.putExtra("url", url);
            mActivity.startActivity(intent);

            return true;
        } else if (url.endsWith("#go_webapp_nonav")) {
            intent.setClass(mActivity, NavActivity.class);
            intent.putExtra("url", url);
            mActivity.startActivity(intent);

            return true;
        }

        return false;
    }

    /**
     * Appends " _jxAndroid_" and Constants.versionName to the default user agent, which marks
     * requests with this app and its version. Each call appends again, so it should run once per
     * WebView.
     */
    private void setAgent() {
        String ua = mwebView.getSettings().getUserAgentString();
        mwebView.getSettings().setUserAgentString(ua + " _jxAndroid_" + Constants.versionName);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Runs only after openWebView has stored a JS instance name for this page type. With the
        // name "home", for example, the page runs home.willShow().
        if (!TextUtils.isEmpty(reloadPageMap.get(mWebType))) {
            mwebView.evaluateJavascript(reloadPageMap.get(mWebType) + ".willShow()", null);
        }
    }

    // WebApp 枚举值
    public enum enumWebType {
        // 首页
        WebHome
    }

    /**
     * Key under which fontColorMap and reloadPageMap hold this page's values.
     */
    private enumWebType mWebType = enumWebType.WebHome;

    /**
     * Reapplies the stored status-bar text colour (a stored "2" passes true, any other non-empty
     * value false), then gives the WebView, loading image and retry button to MainActivity. Until
     * a page has finished loading, it also has MainActivity set its client on the WebView and load
     * the start page.
     */
    protected void setWebType(enumWebType type) {
        String fontColor = fontColorMap.get(type);
        if (!TextUtils.isEmpty(fontColor)) {
            StatusBarUtil.changeStatusBarTextColor(mActivity, fontColor.equals("2"));
        }
        ((MainActivity) mActivity).mwebView = mwebView;
        ((MainActivity) mActivity).loading_img = loading_img;
        ((MainActivity) mActivity).btn_refresh = btn_refresh;
        if (!isFinishLoad) {
            ((MainActivity) mActivity).setWebClient(((MainActivity) mActivity).mwebView, mActivity);
            ((MainActivity) mActivity).mwebView.loadUrl("https://app.example/#/workDesk/discovery");
        }


    }

    /**
     * Per-page-type values: initWebStyle stores the status-bar font colour here, and setWebType
     * reads it back.
     */
    private HashMap<enumWebType, String> fontColorMap = new HashMap<>();
    private HashMap<enumWebType, String> callFucMap = new HashMap<>();
    /**
     * JS instance name per page type, written by openWebView and used by initData to call
     * willShow().
     */
    private HashMap<enumWebType, String> reloadPageMap = new HashMap<>();


    /**
     * 接收消息
     */
    private Handler handlerWeb = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 comes from onReceivedError. Message 2 makes the same view swap and also
            // stops the load in progress. Both leave only the retry button visible until it is
            // clicked.
            switch (msg.what) {
                case 1:
                    btn_refresh.setVisibility(View.VISIBLE);
                    mwebView.setVisibility(View.GONE);
                    loading_img.setVisibility(View.GONE);
                    break;
                case 2:
                    btn_refresh.setVisibility(View.VISIBLE);
                    loading_img.setVisibility(View.GONE);
                    mwebView.setVisibility(View.GONE);
                    mwebView.stopLoading();
                    break;
            }
        }
    };


    /**
     * Opens the one-key login auth page. The first listener reports whether the page opened: code
     * 1000 is only logged, and any other code makes the page run toLogin(). The second listener
     * handles the user's action: 1011 closes the auth page, 1000 passes the result to the page's
     * getShanYan, and any other code hides the loading view and shows a failure toast.
     */
    private void openLoginActivity() {
        //拉起授权页面
        OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {

            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                if (1000 == code) {
                    Log.e("VVV", "拉起授权页成功： _code==" + code + "   _result==" + result);

                } else {
                    Log.e("VVV", "拉起授权页失败： _code==" + code + "   _result==" + result);
                    ((MainActivity) mActivity).mwebView.loadUrl("javascript:toLogin()");
                }
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                if (1011 == code) {
                    //关闭授权页
                    OneKeyLoginManager.getInstance().finishAuthActivity();
                    //点击登录按钮回调：授权页返回
                    Log.e("VVV", "用户点击授权页返回： _code==" + code + "   _result==" + result);

                } else if (1000 == code) {
                    Log.e("VVV", "用户点击登录获取token成功： _code==" + code);
                    JSONObject json = JSON.parseObject(result);
                    // The result JSON gains type and platform keys. The whole string is then
                    // placed between single quotes in a javascript: URL, so the page receives it
                    // as one string argument.
                    json.put("type", "ShanYan");
                    json.put("platform", "Android");
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    ((MainActivity) mActivity).mwebView.loadUrl("javascript:getShanYan('" + JSON.toJSONString(json) + "')");

                } else {
                    Log.e("VVV", "用户点击登录获取token失败： _code==" + code + "   _result==" + result);
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    Toast.makeText(mActivity, "登录失败", Toast.LENGTH_LONG).show();


                }
            }
        });
    }

    private boolean isTip = false;
    // 点击间隔(毫秒)
    public static final long TIME_INTERVAL = 1000;
    // 最后一次点击的时间
    private long mLastClickTime = 0;

    /**
     * js 接口
     */
    private class JavaScriptObject {
        /**
         * The Activity passed in by setupWebView. getLocation casts it to MainActivity.
         */
        private Context mContxt;

        private JavaScriptObject(Context mContxt) {
            this.mContxt = mContxt;
        }

        /**
         * Asks MainActivity to open its GPS settings flow. No value is returned to the page.
         */
        @JavascriptInterface
        public void getLocation() {
            MainActivity mainActivity = (MainActivity) mContxt;
            mainActivity.openGPSSEtting();
        }

        /**
         * Parses the page's JSON into ShareInfo. If an image URL is given, the image is downloaded
         * on the calling thread and scaled, then the URL, title, bitmap, description and scene go
         * to MainActivity's share helper. Any exception, such as bad JSON or a network error, is
         * printed and the share is skipped.
         */
        @JavascriptInterface
        public void appShare(String params) {
            JNLog.println("** appShare **" + params);
            try {

                ShareInfo mInfo = JSON.parseObject(params, new TypeReference<ShareInfo>() {
                });
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(mInfo.getImg())) {
                    HttpURLConnection conn = (HttpURLConnection) new URL(mInfo.getImg()).openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    conn.disconnect();
                    // Scaled to exactly 60x60 with filtering; the aspect ratio is not kept.
                    bitmap = Bitmap.createScaledBitmap(bitmap, 60, 60, true);
                }
                ((MainActivity) mActivity).weChatShareUtil.shareUrl(mInfo.getUrl(), mInfo.getTitle(), bitmap, mInfo.getDes(), mInfo.getScene());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Finishes every Activity that CustomApplication tracks, then System.exit(0) ends the
         * process.
         */
        @JavascriptInterface
        public void disAgreeSecret() {
            try {

                CustomApplication.finishAllActivity();
                System.exit(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sets the FIRST_EXTRA preference to false, then sends the page the app version and
         * whether the downloaded APK exists, and sets Constants.go_home to "1". The page calls go
         * through runOnUiThread because they are WebView calls.
         */
        @JavascriptInterface
        public void agreeSecret() {
            try {
                PrefUtils.putBoolean(Constants.FIRST_EXTRA, false, mActivity);
                // 跳转到同意隐私政策后指定的页面
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //判断APP是否需要更新，如果需要更新，则执行下面的方法
                        String versionName = ((MainActivity) mActivity).getVersionName();
                        mwebView.loadUrl("javascript:getVersion('" + versionName + "')");
                        if (CommonUtils.apkIsExists()) {
                            mwebView.loadUrl("javascript:checkFile(1)");
                        } else {
                            mwebView.loadUrl("javascript:checkFile(0)");
                        }
                        Constants.go_home = "1";
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens the package installer on the APK file in Constants.apk_dir, or on a fixed
         * external-storage path when that is empty. The file name is appended directly, so apk_dir
         * must end with a separator. FLAG_ACTIVITY_NEW_TASK starts the installer in its own task.
         */
        @JavascriptInterface
        public void apkInstall() {
            try {
                JNLog.println("立即安装");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri path = null;
                if (TextUtils.isEmpty(Constants.apk_dir)) {
                    path = Uri.fromFile(new File("/storage/emulated/0/VersionChecker/jiaxin_app.apk"));
                } else {
                    path = Uri.fromFile(new File(Constants.apk_dir + "jiaxin_app.apk"));
                }
                intent.setDataAndType(path, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mActivity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * The method returns nothing; the answer reaches the page only through the call to
         * checkFile(1) when CommonUtils finds the APK, or checkFile(0) when it does not.
         */
        @JavascriptInterface
        public void apkIsExists() {
            try {
                JNLog.println("检测更新");
                //判断APP是否需要更新，如果需要更新，则执行下面的方法
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (CommonUtils.apkIsExists()) {
                            mwebView.loadUrl("javascript:checkFile(1)");
                        } else {
                            mwebView.loadUrl("javascript:checkFile(0)");
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Only resets Constants.login_state to "0"; nothing else is cleared here.
         */
        @JavascriptInterface
        public void exitLogin() {
            try {
                JNLog.println("退出登录");
                Constants.login_state = "0";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Parses a TransmitDto. Right after a login, Constants.isLogin is cleared and a DTO titled
         * 我的 is ignored. Without a jumpUrl, the DTO restyles this page: its instance name is kept
         * for initData and initWebStyle applies the style. With a jumpUrl, ZHI_HUI_JIA records
         * whether the URL contains Constants.CARD_URL, and MainActivity.regionMethod handles the
         * navigation.
         */
        @JavascriptInterface
        public void openWebView(String params) {
            try {
                JNLog.println("** openWebView **" + params);
                final TransmitDto mDto = JSON.parseObject(params, new TypeReference<TransmitDto>() {
                });
                if (Constants.isLogin) {
                    Constants.isLogin = false;
                    if (mDto.getTitle().equals("我的")) {
                        return;
                    }
                }
                if (TextUtils.isEmpty(mDto.getJumpUrl())) {
                    if (!TextUtils.isEmpty(mDto.getInstance())) {
                        reloadPageMap.put(mWebType, mDto.getInstance());
                    }

                    initWebStyle(mDto);
                } else {
                    //是否来源于智惠加商城
                    Constants.ZHI_HUI_JIA = mDto.getJumpUrl().contains(Constants.CARD_URL);
                    ((MainActivity) mActivity).regionMethod(mActivity, mDto.getJumpUrl(), mDto);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Delegates to MainActivity's share helper. Any exception, including a ClassCastException
         * from a host that is not MainActivity, is printed and ignored.
         */
        @JavascriptInterface
        public void wxLogin() {
            try {
                ((MainActivity) mActivity).weChatShareUtil.WXLogin();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 刷新当前页
         */
        @JavascriptInterface
        public void reload() {
            try {
                // The reload is posted with runOnUiThread, as the WebView calls in agreeSecret and
                // apkIsExists are.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mwebView.reload();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 去评分
         *
         */
        @JavascriptInterface
        public void giveScore() {

            try {
                String mAddress;
                mAddress = "market://details?id=" + mActivity.getPackageName();
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);

                marketIntent.setData(Uri.parse(mAddress));
                if (marketIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                    mActivity.startActivity(marketIntent);
                } else {

                    if (marketIntent.resolveActivity(mActivity.getPackageManager()) != null) {
                        mActivity.startActivity(marketIntent);
                    } else {
                        ToastUtils.showToasShort(mwebView, "您的手机未安装应用市场或者浏览器");
                    }
                }
            } catch (Exception e) {
                // A failure to parse the Uri or start the Activity ends here with a toast instead
                // of a crash.
                ToastUtils.showToasShort(mwebView, "您的手机未安装应用市场");
            }

        }

        /**
         * 图片预览
         *
         * @param params
         */
        @JavascriptInterface
        public void openPic(String params) {
            // The raw string goes to openPicActivity as the "url" extra. An empty string opens
            // nothing.
            try {
                JNLog.println("** openPic **" + params);
                if (!TextUtils.isEmpty(params)) {
                    Intent intent = new Intent(mActivity, openPicActivity.class);
                    intent.putExtra("url", params);
                    mActivity.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Prefetches the phone number and records the outcome in Constants.getPhoneState: only
         * code 1022 sets it true, and every other code sets it false. shanyanLogin reads this flag
         * to skip a second prefetch.
         */
        @JavascriptInterface
        public void getPhoneInfo() {
            OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                @Override
                public void getPhoneInfoStatus(int code, String result) {
                    Log.e("VVV", "预取号： code==" + code + "   result==" + result);
                    if (code == 1022) {
                        Constants.getPhoneState = true;
                    } else {
                        Constants.getPhoneState = false;
                    }
                }
            });
        }


        /**
         * 一键登录
         */
        @JavascriptInterface
        public void shanyanLogin() {
            try {
                JNLog.println("** shanyanLogin **");
                // Calls within TIME_INTERVAL of the last accepted call are ignored. For example,
                // calls at 5000 ms and 5600 ms are 600 apart, so the second does nothing; a call
                // at 6100 ms is 1100 after the accepted one and goes through. Because
                // mLastClickTime starts at 0, the first call always passes.
                long lastClickTime = System.currentTimeMillis();
                if (lastClickTime - mLastClickTime > TIME_INTERVAL) {
                    mLastClickTime = lastClickTime;
                    // With a prefetched number, the portrait and landscape themes are set before
                    // openLoginActivity opens the auth page. Otherwise a prefetch runs first and
                    // does the same only on code 1022; any other code sends the page to toLogin().
                    if (Constants.getPhoneState) {
                        JNLog.println("**已经成功获取本机号码 **");
                        OneKeyLoginManager.getInstance().setAuthThemeConfig(ShanYanUtil.getCJSConfig((MainActivity) mActivity), ShanYanUtil.getCJSLandscapeUiConfig((MainActivity) mActivity));
                        //调用拉起授权页面
                        openLoginActivity();
                    } else {
                        JNLog.println("** 重新获取本机号码 **");
                        //调用预取号接口
                        OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                            @Override
                            public void getPhoneInfoStatus(int code, String result) {
                                Log.e("VVV", "预取号： code==" + code + "   result==" + result);
                                if (code == 1022) {
                                    Constants.getPhoneState = true;
                                    OneKeyLoginManager.getInstance().setAuthThemeConfig(ShanYanUtil.getCJSConfig((MainActivity) mActivity), ShanYanUtil.getCJSLandscapeUiConfig((MainActivity) mActivity));
                                    //调用拉起授权页面
                                    openLoginActivity();
                                } else {
                                    JNLog.println("** 获取失败跳转其他方式登录页面 **");
                                    Constants.getPhoneState = false;
                                    ((MainActivity) mActivity).mwebView.loadUrl("javascript:toLogin()");
                                }
                            }
                        });
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 未登录时跳转登录页
         *
         * @param params
         */
        @JavascriptInterface
        public void login(String params) {
            // Only a loginStatus of "0" does anything: it asks MainActivity.regionMethod to open
            // the app's login route. Any other value, or JSON that fails to parse, changes
            // nothing.
            try {
                JNLog.println("** login **" + params);
                JSONObject info = JSON.parseObject(params);
                if (info.getString("loginStatus").equals("0")) {
                    TransmitDto mDto = new TransmitDto();
                    mDto.setJumpUrl("https://app.example/#/login");

                    ((MainActivity) mActivity).regionMethod(mActivity, mDto.getJumpUrl(), mDto);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 一键登录成功回调
         *
         * @param params
         */
        @JavascriptInterface
        public void shanyanLoginSuccess(String params) {
            // Acts only on a loginStatus of "1". It marks the user as logged in, unbinds the push
            // alias for userId, and queues guid, mobile and userId for MainActivity's handler
            // under SET_GETUI_ALIAS_TAG, delivered 7000 ms later. It then finishes the foreground
            // Activity and reloads this page on the UI thread.
            try {
                JNLog.println("** shanyanLoginSuccess**" + params);
                JSONObject info = JSON.parseObject(params);
                if (info.getString("loginStatus").equals("1")) {
                    Constants.login_state = "1";
                    System.out.println("别名-》{}" + info.getString("userId"));
                    boolean unBind = PushManager.getInstance().unBindAlias(CustomApplication.findActivity(MainActivity.class), info.getString("userId"), false, Constants.sequence);
                    System.out.println("解绑结果-》{}" + unBind);
                    Map<String, String> mData = new HashMap<>();
                    mData.put("guid", info.getString("guid"));
                    mData.put("mobile", info.getString("mobile"));
                    mData.put("userId", info.getString("userId"));
                    Message message = ((MainActivity) mActivity).handlerWeb.obtainMessage(BaseActivity.SET_GETUI_ALIAS_TAG, mData);
                    ((MainActivity) mActivity).handlerWeb.sendMessageDelayed(message, 7000);
                    CustomApplication.finishCurrentActivity();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mwebView.reload();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies a TransmitDto's styling to the native bar on the UI thread. It first resets to a
     * hidden bar with no padding, no icon and an empty scroll listener. Then fullscreen "1" with
     * gradual "1" fades the bar in on scroll, fullscreen "1" alone keeps it hidden, and any other
     * fullscreen value shows it and pushes the WebView down. Empty fields leave the current state
     * unchanged.
     */
    public void initWebStyle(final TransmitDto mDto) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mDto.getTitleBackground())) {
                    // 设置导航栏背景颜色，无法解析的颜色不设置
                    try {
                        // If the colour cannot be parsed, neither the bar nor the toolbar colour
                        // is changed, because the exception is thrown before either setter runs.
                        bar_layout.setBackgroundColor(Color.parseColor(mDto.getTitleBackground()));
                        toolbar.setBackgroundColor(Color.parseColor(mDto.getTitleBackground()));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                // The reset comes first so a second restyle does not keep the previous page's bar,
                // padding or fading listener.
                bar_layout.setVisibility(View.GONE);
                bar_layout.setAlpha(0);
                bar_layout.setPadding(0, 0, 0, 0);
                mwebView.setPadding(0, 0, 0, 0);
                toolbar.setNavigationIcon(null);

                mwebView.setOnScrollChangeListener(new ScrollWebview.OnScrollChangeListener() {
                    @Override
                    public void onPageEnd(int l, int t, int oldl, int oldt) {

                    }

                    @Override
                    public void onPageTop(int l, int t, int oldl, int oldt) {

                    }

                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt) {

                    }
                });

                if (!TextUtils.isEmpty(mDto.getFullscreen()) && mDto.getFullscreen().equals("1")) { // 全屏:0关闭 1开启
                    if (!TextUtils.isEmpty(mDto.getGradual()) && mDto.getGradual().equals("1")) { // 是否渐变(1是0否)
                        // 修改 web view 位置
                        bar_layout.setPadding(0, Constants.STATUS_HEIGHT / 2, 0, 0);

                        mwebView.setOnScrollChangeListener(new ScrollWebview.OnScrollChangeListener() {
                            @Override
                            public void onPageTop(int l, int t, int oldl, int oldt) {
                                // Back at the top of the page the bar is hidden again; the next
                                // onScrollChanged makes it visible.
                                bar_layout.setVisibility(View.GONE);
                                bar_layout.setAlpha(0);
                            }

                            @Override
                            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                                if (bar_layout.getVisibility() == View.GONE) {
                                    bar_layout.setVisibility(View.VISIBLE);
                                }
                                // Alpha is the scroll offset divided by 255. For example, scrollY
                                // 51 gives 0.2, and 255 gives a fully opaque bar.
                                bar_layout.setAlpha(mwebView.getWebScrollY() / 255.0f);
                            }

                            @Override
                            public void onPageEnd(int l, int t, int oldl, int oldt) {

                            }
                        });
                    }
                } else {
                    bar_layout.setVisibility(View.VISIBLE);
                    bar_layout.setAlpha(1);

                    // 修改 web view 位置
                    bar_layout.setPadding(0, Constants.STATUS_HEIGHT / 2, 0, 0);
                    // The WebView's top padding is half the status bar plus the toolbar's minimum
                    // height. For example, STATUS_HEIGHT 48 with a minimum height of 112 gives 24
                    // + 112 = 136 px, so content starts below the bar.
                    mwebView.setPadding(0, (Constants.STATUS_HEIGHT / 2 + toolbar.getMinimumHeight()), 0, 0);
                }

                if (!TextUtils.isEmpty(mDto.getStatusBarFontColor())) {
                    // Kept so setWebType can reapply the colour when this page type is shown
                    // again. Here "1" passes false and any other value passes true.
                    fontColorMap.put(mWebType, mDto.getStatusBarFontColor());
                    if (mDto.getStatusBarFontColor().equals("1")) {
                        StatusBarUtil.changeStatusBarTextColor(mActivity, false);
                    } else {
                        StatusBarUtil.changeStatusBarTextColor(mActivity, true);
                    }

                }

                if (!TextUtils.isEmpty(mDto.getTitle())) {

                    text_bar.setText(mDto.getTitle());

                }
                if (!TextUtils.isEmpty(mDto.getTitleFontColor())) {
                    try {
                        text_bar.setTextColor(Color.parseColor(mDto.getTitleFontColor())); // 标题字体颜色
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }


                // With backState "1", the back arrow steps back through WebView history. At the
                // start of history it loads backUrl appended to the app's base route; with no
                // backUrl the click does nothing.
                if (!TextUtils.isEmpty(mDto.getBackState()) && mDto.getBackState().equals("1")) {
                    toolbar.setNavigationIcon(R.drawable.icon_back_white);
                    if (close_bar != null) {
                        close_bar.setBackgroundResource(R.drawable.icon_close_white);
                    }
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 返回动作
                            if (mwebView.canGoBack()) {
                                mwebView.goBack();
                            } else {
                                if (!TextUtils.isEmpty(mDto.getBackUrl())) {
                                    mwebView.loadUrl("https://app.example/#" + mDto.getBackUrl());
                                }
                            }
                        }
                    });
                }
                //如果为首页,则隐藏启动图
                if (!TextUtils.isEmpty(mDto.getTitle()) && mDto.getTitle().equals("首页")) {
                    // The flag also makes initView hide the splash for every BasePager created
                    // after this one.
                    Constants.splashShowFlag = true;
                    splashImg.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mDto.getBackUrl())) {
                    // An empty backUrl leaves the previously stored Constants.back_url in place.
                    Constants.back_url = mDto.getBackUrl();
                }
                // 版本号变更,刷新 js 文件
                String newVersion = mDto.getJfVersion();
                if (!TextUtils.isEmpty(newVersion)) {
                    // The new JS version is always saved, but is_clear_cookie is set only when a
                    // different, non-empty version was stored before. For example, stored "1.0"
                    // and new "1.1" set the flag, while a first run with nothing stored only saves
                    // the version.
                    String oldVersion = PrefUtils.getString("js_version_name", "", mActivity);
                    PrefUtils.putString("js_version_name", newVersion, mActivity);
                    if (!TextUtils.isEmpty(oldVersion) && !newVersion.equals(oldVersion)) {
                        // 是否刷新 js文件
                        PrefUtils.putBoolean("is_clear_cookie", true, mActivity);
                    }
                }
            }
        });
    }


}
