package com.example.jx_app.activity;

import static org.junit.Assert.assertEquals;

import com.example.jx_app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLoadsHomePage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        android.webkit.WebView web = (android.webkit.WebView) activity.mwebView.getView();
        assertEquals("https://app.example/#/workDesk/discovery", Shadows.shadowOf(web).getLastLoadedUrl());
    }
}
