/*
 * Checks the application's static register of live activities. Activities are added in creation
 * order. currentActivity gives the newest, and findActivity gives the first match in creation
 * order. finishActivity finishes every activity of a class, and finishAllActivity finishes the
 * rest. A destroyed activity is removed. Because the register is static, its counts depend on the
 * activities each test starts.
 */
package com.example.jx_app.globle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.example.jx_app.AppTestCase;
import com.example.jx_app.activity.MainActivity;
import com.example.jx_app.activity.NavActivity;
import com.example.jx_app.service.GetuiPushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CustomApplicationTest extends AppTestCase {

    @Test
    public void startsPushServiceAndTracksLiveActivitiesInCreationOrder() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CustomApplication);
        assertNotNull(startedService(GetuiPushService.class));

        MainActivity main = start(MainActivity.class, null);
        NavActivity first = start(NavActivity.class, nav("https://app.example/#/salary/list"));
        NavActivity second = start(NavActivity.class, nav("https://app.example/#/salary/detail"));
        assertSame(second, CustomApplication.currentActivity());
        assertSame(first, CustomApplication.findActivity(NavActivity.class));

        CustomApplication.finishActivity(NavActivity.class);
        assertTrue(first.isFinishing() && second.isFinishing());
        assertFalse(main.isFinishing());
        // Finished screens leave the register when they finish, not when they are destroyed. main
        // is current again while first and second are still only finishing.
        assertSame(main, CustomApplication.currentActivity());
        assertNull(CustomApplication.findActivity(NavActivity.class));

        CustomApplication.finishAllActivity();
        assertTrue(main.isFinishing());
        assertNull(CustomApplication.currentActivity());
    }

    @Test
    public void destroyedActivityLeavesTheList() {
        start(MainActivity.class, null);
        ActivityController<NavActivity> nav = Robolectric.buildActivity(NavActivity.class, nav("https://app.example/#/a")).setup();
        // There are two entries: the MainActivity from start and this NavActivity. Destroying the
        // NavActivity removes only it.
        assertEquals(2, CustomApplication.mActivitys.size());
        nav.pause().stop().destroy();
        assertEquals(1, CustomApplication.mActivitys.size());
        assertNull(CustomApplication.findActivity(NavActivity.class));
    }
}
