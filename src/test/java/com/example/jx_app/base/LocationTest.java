/*
 * Tests getLocation on NavActivity, with the AMap listener fed by hand. The call carries an id
 * (parm1), a tip flag (parm2) and an optional function name. Without location permission the
 * screen requests it with code 0; with permission it asks for no permission. The test delivers a
 * fix by calling the screen's mAMapLocationListener directly. The page then receives funcName(id,
 * "lat,lng"): the id 1001 goes in bare, while u-7 is quoted. A missing name, or one such as
 * alert(1);x, falls back to setLoc.
 */
package com.example.jx_app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import com.amap.api.location.AMapLocation;
import com.example.jx_app.AppTestCase;
import com.example.jx_app.activity.NavActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class LocationTest extends AppTestCase {

    /**
     * Permissions handed back in onRequestPermissionsResult: both location permissions and both
     * storage permissions, in this order.
     */
    private static final String[] LOCATION = {
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Builds a fix with only latitude and longitude set and hands it to the screen's listener as
     * the SDK would. It then drains the looper so the evaluated script is recorded.
     */
    private static void locate(NavActivity activity, double latitude, double longitude) {
        AMapLocation location = new AMapLocation("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        ((BaseActivity) activity).mAMapLocationListener.onLocationChanged(location);
        idle();
    }

    @Test
    public void getLocationAsksForPermissionThenHandsTheLocationToThePage() throws Exception {
        NavActivity activity = start(NavActivity.class, nav("https://app.example/#/sign/in"));
        js(activity, "getLocation", "{\"parm1\":\"1001\",\"parm2\":\"1\",\"funcName\":\"showLoc\"}");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so this result grants
        // every permission.
        int[] granted = new int[LOCATION.length];
        activity.onRequestPermissionsResult(0, LOCATION, granted);

        locate(activity, 31.2304, 121.4737);
        // The coordinates appear in the decimal form given, joined by a comma, after the bare id.
        assertEquals("showLoc(1001,\"31.2304,121.4737\")", page(activity).getLastEvaluatedJavascript());
    }

    @Test
    public void withPermissionItLocatesAtOnceAndABadFunctionNameFallsBackToSetLoc() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        NavActivity activity = start(NavActivity.class, nav("https://app.example/#/sign/in"));
        js(activity, "getLocation", "{\"parm1\":\"u-7\",\"parm2\":\"0\",\"funcName\":\"alert(1);x\"}");
        // When location is already granted, no permission request is made.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        locate(activity, 22.5431, 114.0579);
        assertEquals("setLoc(\"u-7\",\"22.5431,114.0579\")", page(activity).getLastEvaluatedJavascript());
    }

    @Test
    public void refusalSendsTheNoLocationMarkOnlyWhenAskedToTip() throws Exception {
        int[] denied = new int[LOCATION.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);

        NavActivity quiet = start(NavActivity.class, nav("https://app.example/#/sign/in"));
        // With parm2 "0", a refusal shows no dialog.
        js(quiet, "getLocation", "{\"parm1\":\"1001\",\"parm2\":\"0\"}");
        quiet.onRequestPermissionsResult(0, LOCATION, denied);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        NavActivity activity = start(NavActivity.class, nav("https://app.example/#/sign/in"));
        // With parm2 "1", a refusal opens a dialog asking to turn location on. Cancelling it sends
        // setLoc with the fixed "0009,0009" pair.
        js(activity, "getLocation", "{\"parm1\":\"1001\",\"parm2\":\"1\"}");
        activity.onRequestPermissionsResult(0, LOCATION, denied);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要打开定位服务", shadowOf(dialog).getTitle().toString());
        dialog.cancel();
        idle();
        assertEquals("setLoc(1001,\"0009,0009\")", page(activity).getLastEvaluatedJavascript());
    }
}
