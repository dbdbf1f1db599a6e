/*
 * Starts MainActivity and drives its home page as the hosted page would: bridge calls through js
 * or jsFromBridgeThread, page-finished events through finished, scrolls and web chrome prompts. It
 * then reads back the bar, toolbar, splash image, static Constants fields and saved preferences.
 * The first-start flag in PrefUtils decides what a finished home load does: while it is unset, the
 * load asks the page for consent with openPop and holds the version back. agreeSecret clears the
 * flag and sends the version itself. In both the first-start and later-start tests, the version
 * reaches the page once.
 */
package com.example.jx_app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jx_app.AppTestCase;
import com.example.jx_app.R;
import com.example.jx_app.activity.MainActivity;
import com.example.jx_app.utils.Constants;
import com.example.jx_app.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home page (BasePager in MainActivity): styling from openWebView, and the privacy and version
 * messages sent to the page.
 */
public class HomePageTest extends AppTestCase {

    @Test
    public void openWebViewStylesTheHomePage() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // backUrl is a bare route. It is kept in the static Constants.back_url, and the back arrow
        // later loads it appended to the app's hash-route base. jfVersion is saved to preferences
        // under js_version_name.
        js(main, "openWebView", "{\"title\":\"首页\",\"titleFontColor\":\"#1A1A1A\",\"fullscreen\":\"0\","
                + "\"backState\":\"1\",\"backUrl\":\"/workDesk/mine\",\"jfVersion\":\"3.1\"}");

        TextView title = main.findViewById(R.id.text_bar);
        assertEquals("首页", title.getText().toString());
        assertEquals(Color.parseColor("#1A1A1A"), title.getCurrentTextColor());
        View bar = main.findViewById(R.id.bar_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A page that is not fullscreen shows the bar fully opaque and hides the splash image.
        assertEquals(1f, bar.getAlpha(), 0f);
        assertEquals(View.GONE, main.findViewById(R.id.splashImg).getVisibility());
        assertEquals("/workDesk/mine", Constants.back_url);
        assertEquals("3.1", PrefUtils.getString("js_version_name", "", main));

        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        clickNavigation(toolbar);
        assertEquals("https://app.example/#/workDesk/mine", page(main).getLastLoadedUrl());
    }

    @Test
    public void unreadableColourIsSkippedAndTheRestStillStyles() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // Here the call comes from a bridge thread. The title and back arrow must still show up
        // despite the rejected three-digit colours.
        jsFromBridgeThread(main, "openWebView", "{\"title\":\"工资条\",\"titleBackground\":\"#fff\","
                + "\"titleFontColor\":\"#333\",\"backState\":\"1\"}");
        assertEquals("工资条", ((TextView) main.findViewById(R.id.text_bar)).getText().toString());
        assertNotNull(((Toolbar) main.findViewById(R.id.toolbar)).getNavigationIcon());
    }

    @Test
    public void fullScreenPageHidesTheBarAndKeepsTheSplash() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // Fullscreen with gradual: the bar starts hidden and transparent, the splash stays, there
        // is no back arrow, and back_url is null.
        js(main, "openWebView", "{\"title\":\"我的\",\"fullscreen\":\"1\",\"gradual\":\"1\"}");

        View bar = main.findViewById(R.id.bar_layout);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(0f, bar.getAlpha(), 0f);
        assertEquals(View.VISIBLE, main.findViewById(R.id.splashImg).getVisibility());
        assertNull(((Toolbar) main.findViewById(R.id.toolbar)).getNavigationIcon());
        assertNull(Constants.back_url);

        // The bar fades in as the page scrolls. At y = 51 it is visible with alpha 0.2, within
        // 0.001.
        web(main).scrollTo(0, 51);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0.2f, bar.getAlpha(), 0.001f);
    }

    @Test
    public void firstHomeLoadAsksForPrivacyAndAgreeSendsVersionOnce() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        RecordingWebView page = page(main);
        // A first home load, with the first-start flag unset, asks for consent with openPop and
        // reports WeChat state but holds the version back. The loaded url is stored as
        // LOGIN_SUCCESS_URL.
        finished(main, HOME);
        assertTrue(page.loaded.contains("javascript:openPop()"));
        assertTrue(page.loaded.contains("javascript:getWechat({\"score\":false,\"weixinInstall\":false})"));
        assertFalse(page.loaded.contains("javascript:getVersion('1.1.0')"));
        assertEquals(HOME, Constants.LOGIN_SUCCESS_URL);

        // Agreeing saves the flag as false, then sends the version and checkFile(0), the no-apk
        // answer.
        js(main, "agreeSecret");
        assertFalse(PrefUtils.getBoolean(Constants.FIRST_EXTRA, true, main));
        assertTrue(page.loaded.contains("javascript:getVersion('1.1.0')"));
        assertTrue(page.loaded.contains("javascript:checkFile(0)"));

        // With the record cleared, this shows that a later finished home load sends neither the
        // prompt nor the version again.
        page.loaded.clear();
        finished(main, HOME);
        assertFalse(page.loaded.contains("javascript:openPop()"));
        assertFalse(page.loaded.contains("javascript:getVersion('1.1.0')"));
    }

    @Test
    public void laterStartSendsVersionOnTheFirstHomeLoadOnly() {
        // With the flag already false, two home loads send the version and checkFile(0) exactly
        // once each, and no consent prompt.
        PrefUtils.putBoolean(Constants.FIRST_EXTRA, false, org.robolectric.RuntimeEnvironment.getApplication());
        MainActivity main = start(MainActivity.class, null);
        RecordingWebView page = page(main);
        finished(main, HOME);
        finished(main, HOME);
        assertFalse(page.loaded.contains("javascript:openPop()"));
        assertEquals(1, Collections.frequency(page.loaded, "javascript:getVersion('1.1.0')"));
        assertEquals(1, Collections.frequency(page.loaded, "javascript:checkFile(0)"));
    }

    @Test
    public void pageReloadRunsOnTheMainThread() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // reload arrives off the main thread but must run once on the main looper's thread.
        jsFromBridgeThread(main, "reload");
        assertEquals(1, page(main).getReloadInvocations());
        assertEquals(Looper.getMainLooper().getThread(), page(main).reloadedOn);
    }

    @Test
    public void locationIsAskedOfTheUserBeforeThePageGetsIt() {
        MainActivity main = start(MainActivity.class, null);
        List<Boolean> answers = new ArrayList<>();
        // The geolocation callback is held until the user answers the dialog. The negative button
        // answers false, exactly once.
        page(main).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://app.example",
                (origin, allow, retain) -> answers.add(allow));
        idle();
        assertTrue(answers.isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Collections.singletonList(false), answers);
    }

    @Test
    public void homePagerLeavesSwipesToThePage() {
        MainActivity main = start(MainActivity.class, null);
        ViewGroup pager = main.findViewById(R.id.vp_content);
        // The content pager must intercept neither the down event nor the 300 px leftward move, so
        // horizontal swipes stay with the web page.
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0)));
        assertFalse(pager.onInterceptTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 300, 0)));
    }
}
