/*
 * Wraps one IWXAPI for WeChat login and web-page sharing. The instance is created on first use and
 * registered with the app id. getInstance keeps that first instance for the life of the process.
 * It builds the instance from the application context, so no activity is held.
 */
package com.example.jx_app.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录及分享
 */
public class WeChatShareUtil {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    private static WeChatShareUtil instance;
    private final IWXAPI api;

    private WeChatShareUtil(Context context) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID, true);
        api.registerApp(APP_ID);
    }

    /**
     * synchronized so that two first calls cannot create and register two APIs.
     */
    public static synchronized WeChatShareUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatShareUtil(context);
        }
        return instance;
    }

    public boolean isWXAppInstalledAndSupported() {
        // A supported API level above 0 means the installed client can accept SDK requests.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() > 0;
    }

    public void WXLogin() {
        SendAuth.Req req = new SendAuth.Req();
        // Asks for user-info scope. The fixed state comes back in the auth response, where it can
        // be matched to this request.
        req.scope = "snsapi_userinfo";
        req.state = "jx_app_login";
        api.sendReq(req);
    }

    /**
     * 分享网页
     *
     * @param scene 分享场景，见 SendMessageToWX.Req
     */
    public void shareUrl(String url, String title, Bitmap thumb, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The thumbnail is optional. Without one, msg carries no thumbnail.
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A time-based transaction id lets the response be told apart from other requests.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
