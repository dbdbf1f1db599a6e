package com.example.jx_app.utils;

import com.example.jx_app.BuildConfig;

/**
 * App-wide settings and the state shared between screens.
 */
public class Constants {

    /**
     * Mutable statics shared by all screens for the life of the process; nothing here survives a
     * restart.
     */
    public static String deviceId;
    // 个推别名及请求序列号
    public static String alias;
    public static String sequence = "1";
    // 智惠加商城地址
    public static String CARD_URL = "https://mall.app.example/";
    // 清空缓存后返回的页面
    public static String back_url;
    public static String LOGIN_SUCCESS_URL;
    // The web views' user agent reads it before MainActivity sets it.
    public static String versionName = BuildConfig.VERSION_NAME;
    // 是否首次打开（隐私政策弹窗）
    public static String FIRST_EXTRA = "first_extra";
    /**
     * go_home and login_state are string flags that start as "0".
     */
    public static String go_home = "0";
    public static String strUserId;
    public static String login_state = "0";
    // 下载的安装包所在目录，以"/"结尾
    public static String apk_dir;
    // 版本检测接口
    public static String VERSION_URL = "http://test.payroll-portal.example/jx-user/jx/action/version/get";
    public static String CHUANGLAN_APP_ID = "YOUR_CHUANGLAN_APP_ID";

    public static boolean isOnline;
    public static boolean ZHI_HUI_JIA;
    public static boolean isLogin;
    public static boolean splashShowFlag;
    public static boolean getPhoneState;

    public static int STATUS_HEIGHT;

    /**
     * Both stay 0.0 until a location is stored.
     */
    public static double latitude;
    public static double longitude;
}
