/*
 * Web activity base that installs a WebViewClient on the inherited mwebView and sorts links by
 * their URL suffix. A URL ending in #go_webapp opens a NavActivity with that URL as the "url"
 * extra, and one ending in #go_back finishes this screen; each plays its own slide animation. A
 * URL equal to strDefaultUrl is left to normal loading. setWebClient dereferences mwebView, so the
 * view must exist before it is called.
 */
package com.example.jx_app.base;

import android.content.Intent;
import android.os.Bundle;

import com.example.jx_app.R;
import com.example.jx_app.activity.NavActivity;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BaseWebActivity extends BaseActivity {
    public String strRequestUrl;
    public String strDefaultUrl;
    public String webTitle = "";

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public void setWebClient() {
        mwebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // The title of the page being left is stored before each link is handled, whether
                // or not the link is intercepted.
                webTitle = webView.getTitle();
                if (overrideUrl(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
    }

    private boolean overrideUrl(String url) {
        if (url.endsWith("#go_webapp")&& (!url.equals(strDefaultUrl))) {//打开新的H5
            Intent intent = new Intent(this, NavActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_in_from_right, R.anim.anim_out_to_left);
            return true;
        } else if (url.endsWith("#go_back") && (!url.equals(strDefaultUrl))) {//关闭当前H5
            finish();
            overridePendingTransition(R.anim.anim_previous_out, R.anim.anim_previous_in);
            return true;
        }
        return false;
    }
}
