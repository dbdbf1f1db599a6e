/*
 * Two-button alert built on an AppCompat AlertDialog that is shown at once from the constructor.
 * After showing, the constructor swaps in a custom layout and looks up the title, cancel and OK
 * text views. Callers set texts and click listeners afterwards. Most setters null-check the views
 * in case construction failed; setPositiveButtonText and setNegativeButtonText do not. A static
 * isShow flag is raised by every constructor and cleared only by dismiss, so isShowing reports
 * whether a dialog was opened and not yet dismissed through this class.
 */
package com.example.jx_app.custom_view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.jx_app.R;

public class CustomerAlertDialog {
    AlertDialog ad;
    TextView dialog_title_tv;
    TextView dialog_cancel_tv;
    TextView dialog_ok_tv;

    Context context;
    /**
     * Shared by all instances, so the latest construction or dismiss through any instance decides
     * what isShowing returns.
     */
    static  boolean isShow;

    public CustomerAlertDialog(Context context, Boolean isBack, DialogInterface.OnCancelListener onCancelListener){
        try {
            this.context = context;
            ad = new AlertDialog.Builder(context).create();
            // With cancelable false, the back key does not close this dialog, so callers close it
            // through dismiss.
            ad.setCancelable(false);
            ad.setOnCancelListener(onCancelListener);
            // The custom layout is set on the window only after show, and the text view lookups
            // below read from that layout.
            ad.show();
            isShow = true;
            Window window = ad.getWindow();
            window.setContentView(R.layout.customer_alertdialog_towbtn);

            dialog_title_tv = window.findViewById(R.id.dialog_title_tv);
            dialog_cancel_tv = window.findViewById(R.id.dialog_cancel_tv);
            dialog_ok_tv = window.findViewById(R.id.dialog_ok_tv);
            // true hides the cancel text and leaves a single OK button; false shows both. A null
            // Boolean throws on unboxing here, and the catch swallows it after the views were
            // already found.
            if (isBack){
                dialog_cancel_tv.setVisibility(View.GONE);
            }else {
                dialog_cancel_tv.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Here the isShow parameter controls whether the dialog can be cancelled; the static flag is
     * set as in the first constructor.
     */
    public CustomerAlertDialog(Context context, Boolean isBack,boolean isShow,
                               DialogInterface.OnCancelListener onCancelListener){
        try {
            this.context = context;
            ad = new AlertDialog.Builder(context).create();
            ad.setCancelable(isShow);
            ad.setOnCancelListener(onCancelListener);
            ad.show();
            CustomerAlertDialog.isShow = true;
            // The listener is empty, so isShow is reset only through this class's dismiss method.
            ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {

                }
            });
            Window window = ad.getWindow();
            window.setContentView(R.layout.customer_alertdialog_towbtn);

            dialog_title_tv = window.findViewById(R.id.dialog_title_tv);
            dialog_cancel_tv = window.findViewById(R.id.dialog_cancel_tv);
            dialog_ok_tv = window.findViewById(R.id.dialog_ok_tv);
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
        // Not null-checked. If construction failed before the OK view was found, this throws
        // NullPointerException.
        dialog_ok_tv.setText(text);
    }

    public void setNegativeButtonText(String text){
        dialog_cancel_tv.setText(text);
    }


    public void setPositiveButton(String text, View.OnClickListener onClickListener){
        if(dialog_ok_tv!=null){
            dialog_ok_tv.setText(text);
            dialog_ok_tv.setOnClickListener(onClickListener);
        }
    }
    public void setNegativeButton(String text, View.OnClickListener onClickListener){
        if(dialog_cancel_tv!=null){
            dialog_cancel_tv.setText(text);
            dialog_cancel_tv.setOnClickListener(onClickListener);
        }
    }

    public static boolean isShowing(){

        return isShow;
    }

    /**
     * If the AlertDialog was never created, this does nothing and isShow keeps its value.
     */
    public void dismiss(){
        if(ad!=null){
            ad.dismiss();
            isShow = false;
        }
    }
}
