package com.example.jx_app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.example.jx_app.AppTestCase;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class NavActivityTest extends AppTestCase {

    private static final String PAGE = "https://app.example/#/task/detail";

    private NavActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavActivity.class).putExtra("url", url);
        return start(NavActivity.class, intent);
    }

    @Test
    public void scanResultReachesThePageFunction() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        NavActivity activity = open(PAGE);
        js(activity, "openScan", "{\"funcName\":\"onScan\"}");
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());

        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertTrue(page(activity).evaluated.isEmpty());
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", "JX-2048-A"));
        assertEquals("onScan(\"JX-2048-A\")", page(activity).getLastEvaluatedJavascript());
    }
}
