/*
 * Loading dialog built through its Builder: the builder collects a message and two cancel flags,
 * and create builds the dialog with the library's alpha-animated style, puts the message into its
 * text view and applies both flags. Showing the returned dialog is left to the caller.
 */
package com.dravitro.adlibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.dravitro.adlibrary.R;

/**
 * 加载广告时的转圈提示框
 */
public class AdLoadingDialog extends Dialog {

    /**
     * The content view is set here so that create can look up the message view right after
     * construction.
     */
    public AdLoadingDialog(Context context) {
        super(context, R.style.dialog_with_alpha_anim);
        setContentView(R.layout.dialog_ad_loading);
    }

    public static class Builder {
        public final Context context;
        public String message;
        /**
         * Defaults: the back key cancels the dialog, and a touch outside it does not.
         */
        public boolean cancelable = true;
        public boolean cancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public AdLoadingDialog create() {
            AdLoadingDialog dialog = new AdLoadingDialog(context);
            ((TextView) dialog.findViewById(R.id.ad_tv_loading_message)).setText(message);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
