/*
 * Tests LoginActivity's start-up permission request and what happens once the login page loads.
 * Each test goes through answer. answer checks that the request code is 3, answers phone state
 * with the given result and every other permission with a denial, then asserts that the login URL
 * loads either way.
 */
package com.example.jx_app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.example.jx_app.AppTestCase;
import com.example.jx_app.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginActivityTest extends AppTestCase {

    private static final String LOGIN = "https://user.payroll-portal.example/#/login";

    /** Answers the phone state permission with grant and refuses the others, as the system would. */
    private static LoginActivity answer(int grant) {
        LoginActivity login = start(LoginActivity.class, null);
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        if (grant == PackageManager.PERMISSION_GRANTED) {
            // Granting in the shadow makes checkSelfPermission agree with the results array.
            // CommonUtils.getDeviceId relies on that check, not on the array.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            boolean phoneState = Manifest.permission.READ_PHONE_STATE.equals(request.requestedPermissions[i]);
            results[i] = phoneState ? grant : PackageManager.PERMISSION_DENIED;
        }
        // The answer is delivered directly, as the system would after the user responds to the
        // dialog.
        login.onRequestPermissionsResult(3, request.requestedPermissions, results);
        idle();
        assertEquals(LOGIN, page(login).getLastLoadedUrl());
        return login;
    }

    @Test
    public void grantedKeepsTheDeviceIdThenLoadsTheLoginPage() {
        // The ANDROID_ID is set before the start, so the stored deviceId can be compared with it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        LoginActivity login = answer(PackageManager.PERMISSION_GRANTED);
        // The expected value is this ANDROID_ID, so the test passes when getDeviceId ends on its
        // ANDROID_ID fallback.
        assertEquals("a1b2c3d4e5f60718", PrefUtils.getString("deviceId", "", login));
    }

    @Test
    public void refusedStillLoadsTheLoginPage() {
        LoginActivity login = answer(PackageManager.PERMISSION_DENIED);
        // A refusal leaves no deviceId in the preferences, so the default "" comes back.
        assertEquals("", PrefUtils.getString("deviceId", "", login));
    }

    @Test
    public void longPressOffersToSaveABase64Picture() {
        // Storage is granted first so that the long press can offer to save the picture.
        grantStorage();
        LoginActivity login = answer(PackageManager.PERMISSION_DENIED);
        // The picture is a data URL with a base64 PNG. The long press must be consumed and must
        // bring up the save dialog with its message.
        assertTrue(longPress(login, "data:image/png;base64," + PNG));
        assertEquals("保存图片到本地", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
