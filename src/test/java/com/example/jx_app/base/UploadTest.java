/*
 * Tests the home page's file input. onShowFileChooser on the page's WebChromeClient makes the
 * BasePager of the first fragment show its bottom sheet pop. A tap on one of the sheet's views
 * starts a picker for result, and the result comes back through the callback, which stores it in
 * answer. Without storage permission no sheet appears and the callback gets null.
 */
package com.example.jx_app.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.example.jx_app.AppTestCase;
import com.example.jx_app.R;
import com.example.jx_app.activity.MainActivity;
import com.example.jx_app.fragment.ContentFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** A page's file input on the home screen: the bottom sheet, the picker it starts and the answer. */
public class UploadTest extends AppTestCase {

    private MainActivity main;
    private BasePager pager;
    /**
     * Starts as a non-null sentinel, so assertNull(answer) proves the callback really ran with
     * null.
     */
    private Uri[] answer = {Uri.EMPTY};

    @Before
    public void startHome() {
        main = start(MainActivity.class, null);
        // The home screen's first fragment holds the BasePager whose pop and chooser these tests
        // drive.
        pager = ((ContentFragment) main.getSupportFragmentManager().getFragments().get(0)).page;
    }

    private void chooseFile() {
        page(main).getWebChromeClient().onShowFileChooser(web(main), value -> answer = value, null);
        idle();
    }

    /**
     * Skips the permission requests the tap may start. The result is the picker itself, or null
     * when nothing else was started.
     */
    private ShadowActivity.IntentForResult tap(int id) {
        pager.pop.getContentView().findViewById(id).performClick();
        idle();
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(main).getNextStartedActivityForResult();
        } while (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.intent.getAction()));
        return started;
    }

    @Test
    public void pickedPictureReachesThePage() {
        chooseFile();
        // Without storage permission, the chooser shows this toast, opens no sheet and answers
        // null.
        assertEquals("拒绝", ShadowToast.getTextOfLatestToast());
        assertNull(pager.pop);
        assertNull(answer);

        grantStorage();
        chooseFile();
        assertTrue(pager.pop.isShowing());
        ShadowActivity.IntentForResult picker = tap(R.id.tv_album);
        // 188 is CHOOSE_REQUEST, the request code the picture picker uses on ordinary pages.
        assertEquals(188, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertNull(pager.pop);

        Uri picked = Uri.parse("file:///sdcard/DCIM/payslip.png");
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answer);
    }

    @Test
    public void cancelAnswersNullAndTaskFeedbackPicksAnyFile() {
        grantStorage();
        chooseFile();
        assertNull(tap(R.id.tv_cancel));
        assertNull(answer);

        // A page titled 任务反馈 makes the album button start a picker for any file type under
        // REC_REQUESTCODE.
        page(main).getWebChromeClient().onReceivedTitle(web(main), "任务反馈");
        chooseFile();
        ShadowActivity.IntentForResult picker = tap(R.id.tv_album);
        assertEquals(BasePager.REC_REQUESTCODE, picker.requestCode);
        assertEquals("*/*", picker.intent.getType());
        Uri file = Uri.parse("content://downloads/report.pdf");
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, answer);
    }
}
