package com.example.jx_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.example.jx_app.activity.NavActivity;
import com.example.jx_app.base.BaseActivity;
import com.example.jx_app.globle.CustomApplication;
import com.example.jx_app.utils.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * Starts the app's screens under Robolectric and drives them as the page or the host would.
 * The app keeps its state in statics, which outlive a test, so each test starts from the values
 * the app starts with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestCase.RecordingWebView.class)
public abstract class AppTestCase {

    public static final String HOME = "https://app.example/#/workDesk/discovery";

    /** A 1x1 green PNG, base64. */
    public static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPQqzUCAAG6AN7Eir+IAAAAAElFTkSuQmCC";

    /**
     * Keeps every URL loaded and every script evaluated, in order, the thread of the last reload
     * and whether remote debugging was last turned on.
     */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static because the method it records is static; null means not called since the last
         * reset.
         */
        public static Boolean debugging;
        public final List<String> loaded = new ArrayList<>();
        public final List<String> evaluated = new ArrayList<>();
        /**
         * Lets a test check that reload ran on the main thread and not the thread the bridge call
         * came from.
         */
        public Thread reloadedOn;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }

        @Implementation
        protected void reload() {
            reloadedOn = Thread.currentThread();
            // Each override calls super so the stock shadow still answers getLastLoadedUrl and the
            // rest.
            super.reload();
        }

        @Implementation
        protected void loadUrl(String url) {
            loaded.add(url);
            super.loadUrl(url);
        }

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            evaluated.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    @Before
    public void resetAppState() {
        // Screens from earlier tests would otherwise stay in the shared list.
        CustomApplication.mActivitys.clear();
        Constants.go_home = "0";
        Constants.isLogin = false;
        Constants.back_url = null;
        Constants.apk_dir = null;
        Constants.splashShowFlag = false;
        Constants.ZHI_HUI_JIA = false;
        Constants.getPhoneState = false;
        Constants.LOGIN_SUCCESS_URL = null;
        Constants.login_state = "0";
        // Null again, so a later check can tell that a screen made the call itself.
        RecordingWebView.debugging = null;
        // nothing listens there: no test's version check leaves this machine
        Constants.VERSION_URL = "http://localhost:1/version";
    }

    /** The storage permissions that downloads and saved pictures ask for (BaseActivity.permissionsREAD). */
    protected static void grantStorage() {
        // Granted on the application, so every screen started afterwards sees it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BaseActivity.permissionsREAD);
    }

    protected static Intent nav(String url) {
        return new Intent(RuntimeEnvironment.getApplication(), NavActivity.class).putExtra("url", url);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs create, start and resume; idle then runs what those posted to the main
        // looper.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    /** The next screen that {@code from} started, passing over permission requests. */
    protected static Intent startedActivity(ContextWrapper from) {
        ShadowContextWrapper shadow = Shadow.extract(from);
        Intent intent;
        // Under Robolectric a permission request shows up as a started activity, so those are
        // skipped.
        do {
            intent = shadow.getNextStartedActivity();
        } while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()));
        return intent;
    }

    /** Starts the screen that {@code from} asked for, with the Intent it sent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = startedActivity(from);
        // Compared by class name, since the Intent names its target by component.
        if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + cls.getSimpleName() + " to start, got " + intent);
        }
        return start(cls, intent);
    }

    /** The next service the app started of that class, passing over the others. */
    protected static Intent startedService(Class<?> cls) {
        Intent intent;
        do {
            // Started services of other classes are consumed and no longer returned.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !cls.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static WebView web(BaseActivity activity) {
        // mwebView wraps the platform WebView; getView returns the one RecordingWebView shadows.
        return (WebView) activity.mwebView.getView();
    }

    protected static RecordingWebView page(BaseActivity activity) {
        return Shadow.extract(web(activity));
    }

    /** Calls the bridge method that the page calls as AndroidInterface.name(args). */
    protected static void js(BaseActivity activity, String name, String... args) throws Exception {
        // Runs on the test thread, which is the main thread here.
        bridge(activity, name, args).call();
        idle();
    }

    /** As js, but from a thread of its own, as the page's calls arrive on a device. */
    protected static void jsFromBridgeThread(BaseActivity activity, String name, String... args) throws Exception {
        FutureTask<Object> call = new FutureTask<>(bridge(activity, name, args));
        new Thread(call).start();
        // Waits for the call, so its work is posted before idle; an exception from it comes back
        // wrapped.
        call.get();
        idle();
    }

    private static Callable<Object> bridge(BaseActivity activity, String name, String... args) {
        // "AndroidInterface" is the name the page uses to reach the bridge.
        Object bridge = page(activity).getJavascriptInterface("AndroidInterface");
        for (Method method : bridge.getClass().getMethods()) {
            // Matched by name and argument count only; every argument passes as a String.
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                // Lets the method be called even when the bridge class itself is not public.
                method.setAccessible(true);
                return () -> method.invoke(bridge, (Object[]) args);
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    /** Long-presses a picture, through the listener that BaseActivity.setWebClient set. */
    protected static boolean longPress(BaseActivity activity, String picture) {
        page(activity).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, picture));
        // Returns what the long-press listener returned, true when it took the press.
        boolean handled = shadowOf(web(activity)).getOnLongClickListener().onLongClick(web(activity));
        idle();
        return handled;
    }

    /** Taps the toolbar's navigation (back) button. */
    protected static void clickNavigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The first ImageButton child is taken as the navigation button.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** The web view reports that it finished loading url. */
    protected static void finished(BaseActivity activity, String url) {
        // Calls the client directly; no page is actually loaded.
        page(activity).getWebViewClient().onPageFinished(web(activity), url);
        idle();
    }
}
