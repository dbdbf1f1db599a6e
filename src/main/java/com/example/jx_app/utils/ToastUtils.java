/*
 * Shows a short toast using the given view's context.
 */
package com.example.jx_app.utils;

import android.view.View;
import android.widget.Toast;

public class ToastUtils {

    public static void showToasShort(View view, String msg) {
        Toast.makeText(view.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
