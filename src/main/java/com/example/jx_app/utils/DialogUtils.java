/*
 * Builds and shows a two-button AlertDialog in one call. Each listener runs when its button is
 * clicked, and the dialog then dismisses itself. A null listener just dismisses the dialog.
 */
package com.example.jx_app.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

    public static void showDialog(Context context, String title, String message,
                                  String positiveText, DialogInterface.OnClickListener positiveListener,
                                  String negativeText, DialogInterface.OnClickListener negativeListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener)
                .setNegativeButton(negativeText, negativeListener)
                .show();
    }
}
