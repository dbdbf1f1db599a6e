/*
 * Checks that tapping the dialog's OK view calls the setPositiveButton listener with
 * BUTTON_POSITIVE. clicked starts at 0, so a missed call fails the assert.
 */
package com.example.jx_app.custom_view;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import com.example.jx_app.AppTestCase;
import com.example.jx_app.activity.NavActivity;

import org.junit.Test;

public class CustomerEditDialogTest extends AppTestCase {

    @Test
    public void okCallsTheDialogListenerWithThePositiveButton() {
        NavActivity activity = start(NavActivity.class, nav(HOME));
        CustomerEditDialog dialog = new CustomerEditDialog(activity, false, null);
        int[] clicked = {0};
        dialog.setPositiveButton("确定", (d, which) -> clicked[0] = which);
        dialog.dialog_ok_tv.performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
    }
}
