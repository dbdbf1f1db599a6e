/*
 * Two-button input dialog with an EditText. The constructor inflates the layout, sets it as the
 * dialog view and shows the dialog. It then replaces the window content with the same layout,
 * finds the title, buttons and edit field, focuses the field and asks for the soft keyboard.
 * Callers set texts and listeners and then read the input with getEditText. The static isShow flag
 * is separate from the alert dialog's flag; it is raised on construction and cleared only by
 * dismiss.
 */
package com.example.jx_app.custom_view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.example.jx_app.R;

public class CustomerEditDialog {
    AlertDialog ad;
    TextView dialog_title_tv;
    TextView dialog_cancel_tv;
    TextView dialog_ok_tv;
    EditText dialog_edit;

    Context context;
    static  boolean isShow;

    public CustomerEditDialog(Context context, Boolean isBack, DialogInterface.OnCancelListener onCancelListener){
        try {
            this.context = context;
            ad = new AlertDialog.Builder(context).create();
            // Only outside taps are blocked. The back key can still cancel the dialog and reach
            // onCancelListener, and in that case isShow stays true.
            ad.setCanceledOnTouchOutside(false);
            ad.setOnCancelListener(onCancelListener);
            View parent = LayoutInflater.from(context).inflate(R.layout.customer_edit_dialog,null);
            ad.setView(parent);
            ad.show();
            isShow = true;
            Window window = ad.getWindow();
            // The window content is replaced with a fresh inflation of the same layout. The
            // lookups below therefore find this copy's views, not those of the view passed to
            // setView.
            window.setContentView(R.layout.customer_edit_dialog);

            dialog_title_tv = window.findViewById(R.id.dialog_title_tv);
            dialog_cancel_tv = window.findViewById(R.id.dialog_cancel_tv);
            dialog_ok_tv = window.findViewById(R.id.dialog_ok_tv);
            dialog_edit = window.findViewById(R.id.dialog_edit);
            dialog_edit.requestFocus();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            // Puts the cursor after any text the layout preloads; for an empty field this is
            // position 0.
            dialog_edit.setSelection(dialog_edit.getText().length());
            if (isBack){
                dialog_cancel_tv.setVisibility(View.GONE);
            }else {
                dialog_cancel_tv.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    public void setTitle(int resId){
        if(dialog_title_tv!=null){
            dialog_title_tv.setText(resId);
        }
    }


    public void setTitle(String str){
        if(dialog_title_tv!=null){
            dialog_title_tv.setText(str);
        }
    }

    public void setPositiveButtonText(String text){
        dialog_ok_tv.setText(text);
    }

    public void setNegativeButtonText(String text){
        dialog_cancel_tv.setText(text);
    }

    public void setPositiveButton(String text, View.OnClickListener listener){
        if(dialog_ok_tv!=null){
            dialog_ok_tv.setText(text);
            dialog_ok_tv.setOnClickListener(listener);
        }
    }

    /**
     * A click on the OK text calls the listener with this dialog and BUTTON_POSITIVE.
     */
    public void setPositiveButton(String text, final DialogInterface.OnClickListener listener){
        if(dialog_ok_tv!=null){
            dialog_ok_tv.setText(text);
            dialog_ok_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is not null-checked. Passing null is accepted here and throws
                    // only when OK is tapped.
                    listener.onClick(ad, DialogInterface.BUTTON_POSITIVE);
                }
            });
        }
    }

    public void setNegativeButton(String text, View.OnClickListener listener){
        if(dialog_cancel_tv!=null){
            dialog_cancel_tv.setText(text);
            dialog_cancel_tv.setOnClickListener(listener);
        }
    }

    public static boolean isShowing(){

        return isShow;
    }

    /**
     * Returns the current input, which may be empty. Throws NullPointerException if construction
     * failed before the edit field was found.
     */
    public String getEditText(){
        return dialog_edit.getText().toString();
    }

    public void dismiss(){
        if(ad!=null){
            ad.dismiss();
            isShow = false;
        }
    }
}
