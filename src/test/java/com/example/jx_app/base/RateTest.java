/*
 * Checks what the home page's giveScore call and its store flag do with and without an app store
 * that Robolectric's package manager can resolve. installStore registers a fake store activity for
 * one Intent, so each test sets up which Intents resolve before the page acts.
 */
package com.example.jx_app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.example.jx_app.AppTestCase;
import com.example.jx_app.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Rating the app in a store, and the store flag the page gets. */
public class RateTest extends AppTestCase {

    /**
     * Only the Intent passed in resolves to this store. The details Intent and the market-category
     * Intent each need their own call.
     */
    private static void installStore(Intent handles) {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.xiaomi.market";
        store.activityInfo.name = "com.xiaomi.market.ui.AppDetailActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(handles, store);
    }

    @Test
    public void giveScoreOpensTheStoreOrSaysThereIsNone() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        js(main, "giveScore");
        assertEquals("您的手机未安装应用市场或者浏览器", ShadowToast.getTextOfLatestToast());

        // This must match the Intent that giveScore builds, because the package manager answers
        // only what installStore registered. Before this registration the first call found no
        // handler and showed the toast instead.
        Intent details = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.jx_app"));
        installStore(details);
        js(main, "giveScore");
        assertEquals(details.getData(), startedActivity(main).getData());
    }

    @Test
    public void pageLearnsAStoreIsInstalled() {
        // The store is registered before start, so the page sees score true when HOME has finished
        // loading.
        installStore(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MARKET));
        MainActivity main = start(MainActivity.class, null);
        finished(main, HOME);
        assertTrue(page(main).loaded.contains("javascript:getWechat({\"score\":true,\"weixinInstall\":false})"));
    }
}
