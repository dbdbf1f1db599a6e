/*
 * Delivers pass-through messages to the service class the app registered with the PushManager
 * stub, and checks where the pushed URL ends up. push creates that service, hands it the payload
 * bytes and returns the activity the application started next. Passing that Intent to
 * MainActivity.newIntent then loads the URL on the home page. A card-mall URL opens in NavActivity
 * instead, and any open NavActivity screens are closed first.
 */
package com.example.jx_app.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.example.jx_app.AppTestCase;
import com.example.jx_app.activity.MainActivity;
import com.example.jx_app.activity.NavActivity;
import com.example.jx_app.utils.Constants;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTTransmitMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class GetuiReceiverTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Hands the payload to the service the app registered for pushed messages. */
    private Intent push(String payload) {
        // The service class is whatever the app passed to registerPushIntentService. asSubclass
        // throws if it is not a Service.
        Class<? extends Service> cls = PushManager.getInstance().getIntentServiceClass().asSubclass(Service.class);
        GTIntentService receiver = (GTIntentService) Robolectric.buildService(cls).create().get();
        receiver.onReceiveMessageData(app, new GTTransmitMessage(payload.getBytes()));
        return startedActivity(app);
    }

    @Test
    public void pushedUrlOpensInMainActivity() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // An empty payload starts no activity.
        assertNull(push(""));

        String url = "https://app.example/#/salary/detail?id=7";
        Intent intent = push(url);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // NEW_TASK is required because the start comes from the application context, not from an
        // activity.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(url, intent.getStringExtra("pushUrl"));

        main.newIntent(intent);
        idle();
        assertEquals(url, page(main.get()).getLastLoadedUrl());
    }

    @Test
    public void cardMallPushGoesThroughRegionMethod() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // A URL under CARD_URL sets ZHI_HUI_JIA and opens in NavActivity, with the URL in the url
        // extra, rather than loading on the home page.
        String url = Constants.CARD_URL + "goods/9";
        main.newIntent(push(url));
        idle();
        assertTrue(Constants.ZHI_HUI_JIA);
        NavActivity nav = follow(main.get(), NavActivity.class);
        assertEquals(url, nav.getIntent().getStringExtra("url"));
    }

    @Test
    public void pushTwoScreensDeepClosesBothAndLoadsOnTheHomeScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        NavActivity list = start(NavActivity.class, nav("https://app.example/#/salary/list"));
        NavActivity detail = start(NavActivity.class, nav("https://app.example/#/salary/detail?id=7"));
        String url = "https://app.example/#/notice/8";
        main.newIntent(push(url));
        idle();
        // Both screens above home are finished, and the home page loads the URL itself.
        assertTrue(list.isFinishing());
        assertTrue(detail.isFinishing());
        assertEquals(url, page(main.get()).getLastLoadedUrl());
    }
}
