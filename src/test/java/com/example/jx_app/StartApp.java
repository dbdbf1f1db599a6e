/*
 * A runnable check that starts the app as the launcher would. It resolves the launcher activity
 * from the package's manifest and builds it under Robolectric. It then runs the pending
 * main-looper work and prints the application class, the activity class, the URL the main web view
 * last loaded and the title text.
 */
package com.example.jx_app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its Android host would: `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(BuildConfig.APPLICATION_ID);
        // get(0) takes the first launcher activity. With none declared, it throws
        // IndexOutOfBoundsException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name))
                .setup().get();
        // Idling runs the work that startup posted, so the printed URL and title reflect it.
        ShadowLooper.idleMainLooper();
        // The layout holds the com.tencent.smtt WebView wrapper. getView returns the platform
        // WebView inside it, whose shadow records loaded URLs.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.wv_main)).getView();
        System.out.println("Activity: " + activity.getClass().getName());
        System.out.println("Home URL: " + Shadows.shadowOf(web).getLastLoadedUrl());
        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.text_bar)).getText());
    }
}
