/*
 * Robolectric tests of the screen that hosts a sub-page in a web view. Each test drives the screen
 * the way the page would: through its WebViewClient (link clicks and load errors), its toolbar,
 * and named bridge calls made with js or from a bridge thread. It then checks the dialogs, started
 * intents, download requests and scripts the web view was told to run. Most tests start a fresh
 * NavActivity from nav(PAGE); the others reach one by following an openWebView call made on
 * MainActivity, so the extras travel the same path as in the app. Where work finishes on another
 * thread, the test polls for the toast with idle() between sleeps instead of asserting at once.
 */
package com.example.jx_app.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.example.jx_app.AppTestCase;
import com.example.jx_app.R;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

public class NavActivityTest extends AppTestCase {

    /**
     * Hash-routed page address that most tests open the screen on.
     */
    private static final String PAGE = "https://app.example/#/task/detail";

    /**
     * Passes url to the web view's own WebViewClient as a tapped link would, then drains the main
     * looper so that dialogs and activities posted by the handler exist before the caller asserts.
     * It returns whether the client claimed the url; true means the web view does not load the url
     * itself.
     */
    private static boolean click(NavActivity activity, String url) {
        boolean handled = page(activity).getWebViewClient().shouldOverrideUrlLoading(web(activity), url);
        idle();
        return handled;
    }

    @Test
    public void telLinkAsksBeforeDialing() {
        NavActivity activity = start(NavActivity.class, nav(PAGE));
        // A tel: link is claimed, but it only opens a confirmation dialog that shows the bare
        // number.
        assertTrue(click(activity, "tel:02168880000"));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("02168880000", shadowOf(dialog).getMessage().toString());
        // The dial intent appears only after the positive button is pressed and the looper is
        // drained. It is ACTION_DIAL, so the number is handed to the dialer, not called.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent dial = startedActivity(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02168880000", dial.getDataString());
    }

    @Test
    public void imageLinksShowTheImageAndTextLinksDownload() {
        // Granted before the screen starts, so the .txt click below is expected to enqueue at once
        // with no permission step in between.
        grantStorage();
        NavActivity activity = start(NavActivity.class, nav(PAGE));
        String image = "https://app.example/files/contract.jpg";
        // A .jpg link is claimed and shown by loading generated HTML into the same web view, with
        // an img tag that points at the same url. It is not downloaded.
        assertTrue(click(activity, image));
        assertTrue(page(activity).getLastLoadData().data.contains("<img src=\"" + image + "\""));

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // A non-image file link is claimed and becomes exactly one DownloadManager request.
        assertTrue(click(activity, "https://app.example/files/rules.txt"));
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    @Test
    public void hashLinksCloseOrOpenScreens() {
        NavActivity activity = start(NavActivity.class, nav(PAGE));
        // A plain hash route is not claimed, so the web view navigates in place and the screen
        // stays open.
        assertFalse(click(activity, "https://app.example/#/task/list"));
        assertFalse(activity.isFinishing());

        // The #go_webapp suffix is claimed and opens a new NavActivity. Its url extra is the whole
        // link, suffix included.
        String next = "https://app.example/#/task/apply#go_webapp";
        assertTrue(click(activity, next));
        assertEquals(next, follow(activity, NavActivity.class).getIntent().getStringExtra("url"));

        // The #go_back suffix is claimed and closes this screen.
        assertTrue(click(activity, "https://app.example/#/task/done#go_back"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadErrorShowsRefreshAndRefreshReloads() {
        NavActivity activity = start(NavActivity.class, nav(PAGE));
        // Reports a failed load of the page through the four-argument onReceivedError overload.
        // After the looper runs, the web view is hidden and the refresh button is shown in its
        // place.
        page(activity).getWebViewClient().onReceivedError(web(activity), -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        idle();
        View refresh = activity.findViewById(R.id.btn_refresh);
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(View.GONE, activity.mwebView.getVisibility());

        // Refresh reloads exactly once and swaps the two views back.
        refresh.performClick();
        assertEquals(1, page(activity).getReloadInvocations());
        assertEquals(View.GONE, refresh.getVisibility());
        assertEquals(View.VISIBLE, activity.mwebView.getVisibility());

        // The close bar still works after an error and finishes the screen.
        activity.findViewById(R.id.close_bar).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void toolbarBackFollowsBackUrlOrTheHistory() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // The backUrl carries an upper-case JAVASCRIPT: prefix. The toolbar arrow then evaluates
        // only the script after the prefix in the page, instead of navigating.
        js(main, "openWebView", "{\"jumpUrl\":\"" + PAGE + "\",\"backState\":\"1\",\"backUrl\":\"JAVASCRIPT:leaveTask()\"}");
        NavActivity withBackUrl = follow(main, NavActivity.class);
        clickNavigation((Toolbar) withBackUrl.findViewById(R.id.toolbar));
        assertEquals("leaveTask()", page(withBackUrl).getLastEvaluatedJavascript());

        // Without a backUrl, the arrow follows the web view's history: one goBack while history
        // exists, which also shows the close bar, then finishing once history is empty.
        js(main, "openWebView", "{\"jumpUrl\":\"" + PAGE + "?step=2\",\"backState\":\"1\"}");
        NavActivity withHistory = follow(main, NavActivity.class);
        // setCanGoBack sets what the test web view reports when the screen checks its history.
        page(withHistory).setCanGoBack(true);
        clickNavigation((Toolbar) withHistory.findViewById(R.id.toolbar));
        assertEquals(1, page(withHistory).getGoBackInvocations());
        assertEquals(View.VISIBLE, withHistory.findViewById(R.id.close_bar).getVisibility());
        page(withHistory).setCanGoBack(false);
        clickNavigation((Toolbar) withHistory.findViewById(R.id.toolbar));
        assertTrue(withHistory.isFinishing());
    }

    @Test
    public void unreadableColourIsSkippedAndTheRestStillStyles() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // #fff and #333 are three-digit forms that Color.parseColor rejects. The test passes only
        // if the title and back arrow are still applied.
        js(main, "openWebView", "{\"jumpUrl\":\"" + PAGE + "\",\"title\":\"任务详情\",\"titleBackground\":\"#fff\","
                + "\"titleFontColor\":\"#333\",\"backState\":\"1\"}");
        NavActivity nav = follow(main, NavActivity.class);
        assertEquals("任务详情", ((TextView) nav.findViewById(R.id.text_bar)).getText().toString());
        assertNotNull(((Toolbar) nav.findViewById(R.id.toolbar)).getNavigationIcon());
    }

    @Test
    public void bridgeClosesAndReloads() throws Exception {
        NavActivity activity = start(NavActivity.class, nav(PAGE));
        // reload is invoked off the main thread, as a bridge call would be. It must still run
        // exactly once, on the main looper's thread.
        jsFromBridgeThread(activity, "reload", "{}");
        assertEquals(1, page(activity).getReloadInvocations());
        assertEquals(Looper.getMainLooper().getThread(), page(activity).reloadedOn);
        // updateSuccess "0" leaves the screen open; "1" closes it.
        js(activity, "updatePassword", "{\"updateSuccess\":\"0\"}");
        assertFalse(activity.isFinishing());
        js(activity, "updatePassword", "{\"updateSuccess\":\"1\"}");
        assertTrue(activity.isFinishing());

        // A second screen is started because the first one is already finishing.
        NavActivity other = start(NavActivity.class, nav(PAGE));
        js(other, "closeWebView", "{}");
        assertTrue(other.isFinishing());
    }

    @Test
    public void bridgeOpensPasswordResetAndCustomerService() throws Exception {
        NavActivity activity = start(NavActivity.class, nav("https://app.example/#/login"));
        // A relative jumpUrl from forgetPassword is joined to a separate user-portal base, not to
        // the login page's host.
        js(activity, "forgetPassword", "{\"jumpUrl\":\"/forget\"}");
        assertEquals("https://user.portal.example/#/forget",
                follow(activity, NavActivity.class).getIntent().getStringExtra("url"));

        // The chat screen gets the page's fields in a HashMap extra with every value as a string,
        // so the numeric age 30 arrives as "30".
        js(activity, "androidMeiQia", "{\"name\":\"张三\",\"tel\":\"13800000000\",\"age\":30}");
        Intent chat = startedActivity(activity);
        assertEquals(MQConversationActivity.class.getName(), chat.getComponent().getClassName());
        HashMap<?, ?> info = (HashMap<?, ?>) chat.getSerializableExtra("clientInfo");
        assertEquals("张三", info.get("name"));
        assertEquals("13800000000", info.get("tel"));
        assertEquals("30", info.get("age"));
    }

    @Test
    public void scanResultReachesThePageFunction() throws Exception {
        // Camera is granted up front so that openScan starts the capture screen for a result
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        NavActivity activity = start(NavActivity.class, nav(PAGE));
        js(activity, "openScan", "{\"funcName\":\"onScan\"}");
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        // A cancelled scan evaluates nothing. Only RESULT_OK with a "result" extra calls the named
        // page function, with the text quoted as a JS string.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertTrue(page(activity).evaluated.isEmpty());
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "JX-2048-A"));
        assertEquals("onScan(\"JX-2048-A\")", page(activity).getLastEvaluatedJavascript());
    }

    @Test
    public void longPressSavesABase64PictureButNotAWebOne() throws Exception {
        grantStorage();
        NavActivity activity = start(NavActivity.class, nav(PAGE));
        // A long press on a web image url is not claimed and opens no dialog. Only data: base64
        // images offer saving.
        assertFalse(longPress(activity, "https://app.example/files/logo.png"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        assertTrue(longPress(activity, "data:image/png;base64," + PNG));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("保存图片到本地", shadowOf(dialog).getMessage().toString());
        // Confirming starts the save. The file goes into an "abc" folder under the external
        // storage root.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "abc");
        // The save finishes off the main thread, so the loop polls up to 100 times at 50 ms each
        // (about 5 s) for the toast, draining the looper on each pass.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one .png file holding the decoded fixture bytes is expected.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertArrayEquals(Base64.decode(PNG, Base64.DEFAULT), Files.readAllBytes(saved[0].toPath()));
    }
}
