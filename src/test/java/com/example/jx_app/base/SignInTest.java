/*
 * Drives the sign-in calls that pages make through js: the plain login page, one-key login backed
 * by the OneKeyLoginManager stub, and login success. Login success sets the shared Constants flags
 * and binds the push alias on PushManager after a delay on the main looper. answerNext queues
 * answers in the order the app asks for them, so each answerNext must come before the js call that
 * uses it. Constants and both managers are static state that the tests read after each call.
 */
package com.example.jx_app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.example.jx_app.AppTestCase;
import com.example.jx_app.activity.MainActivity;
import com.example.jx_app.activity.NavActivity;
import com.example.jx_app.utils.Constants;
import com.igexin.sdk.PushManager;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;

public class SignInTest extends AppTestCase {

    /**
     * This is the call the app loads to send the user to the page's own login form when one-key
     * login cannot be used.
     */
    private static final String TO_LOGIN = "javascript:toLogin()";

    /**
     * Moves the main looper's clock forward by the given seconds and runs whatever falls due. This
     * is how the delayed alias binding runs without real waiting.
     */
    private static void waitForAliasDelay(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void notLoggedInOpensTheLoginPage() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // loginStatus "1" means already logged in, so nothing starts. "0" opens NavActivity on the
        // login route.
        js(main, "login", "{\"loginStatus\":\"1\"}");
        assertNull(startedActivity(main));
        js(main, "login", "{\"loginStatus\":\"0\"}");
        NavActivity login = follow(main, NavActivity.class);
        assertEquals("https://app.example/#/login", page(login).getLastLoadedUrl());
    }

    @Test
    public void oneKeyLoginWithoutCarrierFallsBackToThePageLogin() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // With no answer queued, the stub reports code 1023. The phone-info flag therefore stays
        // false, and shanyanLogin falls back to TO_LOGIN.
        js(main, "getPhoneInfo");
        assertFalse(Constants.getPhoneState);
        js(main, "shanyanLogin");
        assertEquals(TO_LOGIN, page(main).getLastLoadedUrl());
        // a second tap within a second is ignored
        js(main, "shanyanLogin");
        assertEquals(1, Collections.frequency(page(main).loaded, TO_LOGIN));
    }

    @Test
    public void oneKeyLoginPassesTheTokenToThePage() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        OneKeyLoginManager manager = OneKeyLoginManager.getInstance();
        // getPhoneInfo takes this 1022, which sets the flag. openLoginAuth then takes the two 1000
        // answers. The first opens the auth page. The second is polled only because the first was
        // 1000, and it is the login result that carries the token.
        manager.answerNext(1022, "预取号成功");
        js(main, "getPhoneInfo");
        assertTrue(Constants.getPhoneState);

        manager.answerNext(1000, "拉起授权页成功");
        manager.answerNext(1000, "{\"token\":\"tk-7f3a\"}");
        js(main, "shanyanLogin");
        String loaded = page(main).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith("javascript:getShanYan('") && loaded.endsWith("')"));
        // Strips the leading javascript:getShanYan(' and the trailing ') to parse the JSON the
        // page receives. The app has added type and platform to the token.
        JSONObject token = JSON.parseObject(loaded.substring("javascript:getShanYan('".length(), loaded.length() - 2));
        assertEquals("tk-7f3a", token.getString("token"));
        assertEquals("ShanYan", token.getString("type"));
        assertEquals("Android", token.getString("platform"));
    }

    @Test
    public void loginSuccessReturnsHomeAndBindsAliasAfterTheDelay() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        finished(main, HOME);
        NavActivity login = start(NavActivity.class, nav("https://app.example/#/login"));
        js(login, "loginSuccess", "{\"loginStatus\":\"1\",\"userId\":\"u1001\",\"mobile\":\"13800000000\",\"guid\":\"g-1\"}");

        assertTrue(login.isFinishing());
        Intent home = startedActivity(login);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(HOME, home.getStringExtra("pushUrl"));
        // CLEAR_TASK makes the new MainActivity replace every screen in the task, including the
        // old home screen.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("1", Constants.login_state);
        assertTrue(Constants.isLogin);

        // The alias is bound between 6 and 7 seconds after success. At 6 s it is still unset; one
        // more second sets it.
        waitForAliasDelay(6);
        assertNotEquals("u1001", PushManager.getInstance().getAlias());
        waitForAliasDelay(1);
        assertEquals("u1001", PushManager.getInstance().getAlias());
        assertEquals("u1001", Constants.alias);
    }

    @Test
    public void oneKeyLoginSuccessBindsAliasAndExitLoginClearsState() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        js(main, "shanyanLoginSuccess", "{\"loginStatus\":\"1\",\"userId\":\"u2002\",\"mobile\":\"13900000000\",\"guid\":\"g-2\"}");
        assertEquals("1", Constants.login_state);
        // One reload shows that the current page was refreshed rather than a new screen opened.
        // Seven seconds then covers the same alias delay.
        assertEquals(1, page(main).getReloadInvocations());
        waitForAliasDelay(7);
        assertEquals("u2002", PushManager.getInstance().getAlias());

        js(main, "exitLogin");
        assertEquals("0", Constants.login_state);
    }
}
