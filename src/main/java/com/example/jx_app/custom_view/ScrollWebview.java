/*
 * WebView subclass that classifies each scroll change for one optional listener. Each change is
 * reported as reaching the bottom, being at the top, or any other position, and exactly one of the
 * three callbacks is called with the raw offsets.
 */
package com.example.jx_app.custom_view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class ScrollWebview extends WebView {

    private OnScrollChangeListener mOnScrollChangeListener;

    public ScrollWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener == null) return;
        // At the bottom when the scaled content height differs from the view height plus the
        // scroll offset by under one pixel. For example, content 2000 at scale 1.5 gives 3000, and
        // a 1000-high view scrolled to 2000 also gives 3000, so onPageEnd fires. This check runs
        // before the top check and wins over it.
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1) {
            //已经处于底端
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (getWebScrollY() == 0) {
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChangeListener(OnScrollChangeListener onCustomScrollChangeListener) {
        this.mOnScrollChangeListener = onCustomScrollChangeListener;
    }

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
