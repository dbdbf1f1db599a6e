package com.example.jx_app.custom_view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/*******************
 * 不可滑动的viewpager
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    /**
     * Always returning false here and in onTouchEvent means this pager never takes touches from its
     * children nor drags on its own, so swipes do not change pages.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
