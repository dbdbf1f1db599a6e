package com.example.jx_app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.provider.Settings;

import com.example.jx_app.AppTestCase;
import com.example.jx_app.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class LoginActivityTest extends AppTestCase {

    private static final String LOGIN = "https://user.payroll-portal.example/#/login";

    private static LoginActivity answer(int grant) {
        LoginActivity login = start(LoginActivity.class, null);
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(3, request.requestCode);
        login.onRequestPermissionsResult(3, request.requestedPermissions, new int[]{grant});
        idle();
        assertEquals(LOGIN, page(login).getLastLoadedUrl());
        return login;
    }

    @Test
    public void grantedKeepsTheDeviceIdThenLoadsTheLoginPage() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        LoginActivity login = answer(PackageManager.PERMISSION_GRANTED);
        assertEquals("a1b2c3d4e5f60718", PrefUtils.getString("deviceId", "", login));
    }

    @Test
    public void refusedStillLoadsTheLoginPage() {
        LoginActivity login = answer(PackageManager.PERMISSION_DENIED);
        assertEquals("", PrefUtils.getString("deviceId", "", login));
    }
}
