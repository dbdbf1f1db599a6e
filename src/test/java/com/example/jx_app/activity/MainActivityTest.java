/*
 * Tests MainActivity: the home page it loads, web debugging staying off, and the version check
 * against a local MockWebServer. It also covers the cache clear that a changed page version
 * triggers at the next start, and back-key handling. AppTestCase resets the Constants state before
 * each test, so a test may set it freely.
 */
package com.example.jx_app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.KeyEvent;

import com.example.jx_app.AppTestCase;
import com.example.jx_app.utils.Constants;
import com.example.jx_app.utils.MD5;
import com.example.jx_app.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class MainActivityTest extends AppTestCase {

    @Test
    public void startLoadsHomePage() {
        MainActivity activity = start(MainActivity.class, null);
        assertEquals(HOME, page(activity).getLastLoadedUrl());
    }

    @Test
    public void releaseBuildKeepsWebDebuggingOff() {
        start(MainActivity.class, null);
        assertEquals(Boolean.FALSE, RecordingWebView.debugging);
        // Resetting to null between the two starts shows that NavActivity sets the value itself
        // and does not leave the first start's value in place.
        RecordingWebView.debugging = null;
        start(NavActivity.class, nav(HOME));
        assertEquals(Boolean.FALSE, RecordingWebView.debugging);
    }

    /** Starts MainActivity against a version server answering version, and waits for its answer. */
    private AlertDialog checkVersion(String version) throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"data\":{\"isForceUpdate\":\"0\",\"version\":\"" + version
                + "\",\"addr\":\"http://localhost/jiaxin_app.apk\",\"context\":\"修复已知问题\"}}"));
        server.start();
        try {
            // Pointing VERSION_URL at the mock server makes MainActivity's version request reach
            // it. The reset before the next test restores the unreachable address.
            Constants.VERSION_URL = server.url("/jx-user/jx/action/version/get").toString();
            start(MainActivity.class, null);
            // Waits up to 5 s for the request. If none arrives, request is null and the next line
            // fails.
            RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
            HttpUrl url = request.getRequestUrl();
            assertEquals("ANDROID", url.queryParameter("platform"));
            // The signature must be the MD5 of "ANDROID", the request's own timestamp and the key
            // joined in that order. For example, timestamp 123 hashes "ANDROID123" followed by the
            // key.
            assertEquals(MD5.getMD5Str("ANDROID" + url.queryParameter("timestamp") + "YOUR_SIGN_KEY"),
                    url.queryParameter("signature"));
            // the answer is held back until 1.5 s after the request started
            Thread.sleep(2500);
            // Runs the main-thread work that the answer posted, including showing any dialog.
            idle();
            // This is null when no dialog was shown during this test.
            return ShadowAlertDialog.getLatestAlertDialog();
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void newerVersionShowsUpdateDialog() throws Exception {
        AlertDialog dialog = checkVersion("1.2.0");
        assertTrue(dialog.isShowing());
        ShadowAlertDialog shadow = org.robolectric.Shadows.shadowOf(dialog);
        assertEquals("发现新版本:1.2.0", shadow.getTitle().toString());
        assertEquals("修复已知问题", shadow.getMessage().toString());
    }

    @Test
    public void sameOrOlderVersionShowsNoDialog() throws Exception {
        // 1.0.9 must not be newer than the installed versionName, so no dialog is made.
        assertNull(checkVersion("1.0.9"));
    }

    @Test
    public void versionPartsCompareAsNumbers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // With versionName 1.9.0, comparing each part as a number puts 1.10.0 above it because 10
        // > 9. A string comparison would rank "1.10.0" below "1.9.0" and show nothing.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.9.0";
        assertNotNull(checkVersion("1.10.0"));
    }

    @Test
    public void jsVersionChangeClearsCacheAtNextStart() throws Exception {
        MainActivity first = start(MainActivity.class, null);
        js(first, "openWebView", "{\"jfVersion\":\"1.0\"}");
        // The first jfVersion is stored. Sending the same value again must not mark the cache for
        // clearing, which the assert below checks.
        js(first, "openWebView", "{\"jfVersion\":\"1.0\"}");
        Context app = RuntimeEnvironment.getApplication();
        assertFalse(PrefUtils.getBoolean("is_clear_cookie", false, app));
        // A changed jfVersion sets is_clear_cookie. A file created in the cache dir after the
        // change must be gone after the next start.
        js(first, "openWebView", "{\"jfVersion\":\"2.0\"}");
        File cached = new File(app.getCacheDir(), "page.js");
        assertTrue(cached.createNewFile());

        // The next start empties the cache and resets the flag, so each version change clears the
        // cache once.
        start(MainActivity.class, null);
        assertFalse(cached.exists());
        assertFalse(PrefUtils.getBoolean("is_clear_cookie", false, app));
    }

    private static boolean back(MainActivity main) {
        // Sends one back key-down as the system would and returns whether MainActivity consumed
        // it.
        return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void doubleBackOnWorkDeskPageExits() {
        MainActivity main = start(MainActivity.class, null);
        // Reporting HOME as finished tells MainActivity which page is current, and that decides
        // what back does.
        finished(main, HOME);
        assertTrue(back(main));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        SecurityManager previous = System.getSecurityManager();
        // The second back calls System.exit(0). This manager allows every other check but turns
        // exit into a SecurityException that the test can catch.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(main);
            fail("the second back should exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so that later tests run without the exit block.
            System.setSecurityManager(previous);
        }
        // The assert passes only if finish ran before the exit call, because that call threw.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backElsewhereGoesBackInTheWebViewOrToTheBackUrl() {
        MainActivity main = start(MainActivity.class, null);
        finished(main, "https://app.example/#/salary/list");
        // Off the home page, back steps through web history while there is some.
        page(main).setCanGoBack(true);
        assertTrue(back(main));
        assertEquals(1, page(main).getGoBackInvocations());

        page(main).setCanGoBack(false);
        Constants.back_url = "/workDesk/mine";
        assertTrue(back(main));
        assertEquals("https://user.payroll-portal.example/#/workDesk/mine", page(main).getLastLoadedUrl());
    }
}
