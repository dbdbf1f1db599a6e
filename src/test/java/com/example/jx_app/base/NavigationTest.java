/*
 * Tests how openWebView's jumpUrl is dispatched. An http url starts NavActivity with the url and
 * the parsed TransmitDto. A JAVASCRIPT: prefix evaluates the rest in the current page, and
 * APPFUNC:goHome starts MainActivity. A url already shown by an open NavActivity finishes the
 * calling screen instead of opening a copy. The same page with other parameters is closed and
 * opened anew.
 */
package com.example.jx_app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.example.jx_app.AppTestCase;
import com.example.jx_app.activity.MainActivity;
import com.example.jx_app.activity.NavActivity;
import com.example.jx_app.base.bean.TransmitDto;

import org.junit.Test;

/**
 * openWebView with a jumpUrl, through regionMethod.
 */
public class NavigationTest extends AppTestCase {

    private static final String LIST = "https://app.example/#/salary/list";
    private static final String DETAIL = "https://app.example/#/salary/detail";

    @Test
    public void httpJumpOpensNavActivityWithTheDto() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        js(main, "openWebView", "{\"jumpUrl\":\"" + LIST + "\",\"title\":\"工资条\"}");
        NavActivity nav = follow(main, NavActivity.class);
        // The dto extra holds the parsed JSON fields, and the new screen loads the url it was
        // given.
        assertEquals(LIST, nav.getIntent().getStringExtra("url"));
        TransmitDto dto = (TransmitDto) nav.getIntent().getSerializableExtra("transmitDto");
        assertEquals("工资条", dto.getTitle());
        assertEquals(LIST, page(nav).getLastLoadedUrl());
    }

    @Test
    public void javascriptAndAppFunctionJumps() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // A JAVASCRIPT: jump runs the rest of the string in the home page and starts nothing.
        js(main, "openWebView", "{\"jumpUrl\":\"JAVASCRIPT:refreshCard(2)\"}");
        assertEquals("refreshCard(2)", page(main).getLastEvaluatedJavascript());
        assertNull(startedActivity(main));

        NavActivity nav = start(NavActivity.class, nav(LIST));
        // APPFUNC:goHome from a sub-screen starts MainActivity.
        js(nav, "openWebView", "{\"jumpUrl\":\"APPFUNC:goHome\"}");
        Intent home = startedActivity(nav);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void urlAnOpenScreenShowsBringsThatScreenBack() throws Exception {
        // MainActivity is started first so that all three screens are open together.
        start(MainActivity.class, null);
        NavActivity list = start(NavActivity.class, nav(LIST));
        NavActivity detail = start(NavActivity.class, nav(DETAIL));

        // Jumping to LIST, which the open list screen already shows, finishes detail, leaves list
        // open and starts nothing.
        js(detail, "openWebView", "{\"jumpUrl\":\"" + LIST + "\"}");
        assertTrue(detail.isFinishing());
        assertFalse(list.isFinishing());
        assertNull(startedActivity(detail));

        // same page with other parameters: closed and opened anew
        js(list, "openWebView", "{\"jumpUrl\":\"" + LIST + "?month=5\"}");
        assertTrue(list.isFinishing());
        assertEquals(LIST + "?month=5", follow(list, NavActivity.class).getIntent().getStringExtra("url"));
    }
}
