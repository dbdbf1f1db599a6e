/*
 * Ties the app bar's transparency to the web view's vertical scroll. The bar grows more opaque as
 * the view scrolls down. Reaching the page end makes the bar fully transparent, and reaching the
 * top leaves it unchanged.
 */
package com.example.jx_app.listener;

import android.content.Context;
import android.support.design.widget.AppBarLayout;

import com.example.jx_app.custom_view.ScrollWebview;

public class WebviewScrollChangeListener implements ScrollWebview.OnScrollChangeListener {

    ScrollWebview mwebView;
    AppBarLayout bar_layout;

    public WebviewScrollChangeListener(Context context, ScrollWebview webview, AppBarLayout layout) {
        mwebView = webview;
        bar_layout = layout;
    }

    @Override
    public void onPageTop(int l, int t, int oldl, int oldt) {
    }

    @Override
    public void onPageEnd(int l, int t, int oldl, int oldt) {
        bar_layout.setAlpha(0);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Alpha is the scroll offset divided by 255: 0 gives transparent, 128 about 0.5, 255 fully
        // opaque.
        bar_layout.setAlpha(mwebView.getWebScrollY() / 255.0f);
    }

}
