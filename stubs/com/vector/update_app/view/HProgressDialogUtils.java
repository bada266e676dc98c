// Stand-in for the app-update library's sample (com.vector.update_app.view): a horizontal progress dialog.
package com.vector.update_app.view;

import android.app.Activity;
import android.app.ProgressDialog;

public class HProgressDialogUtils {

    private static ProgressDialog dialog;

    /** Shows the dialog (0-100); isShowSize false hides the "n/100" figures. */
    public static void showHorizontalProgressDialog(Activity activity, String msg, boolean isShowSize) {
        cancel();
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.setMax(100);
        if (!isShowSize) {
            dialog.setProgressNumberFormat(null);
        }
        dialog.show();
    }

    public static void setProgress(int progress) {
        if (dialog != null) {
            dialog.setProgress(progress);
        }
    }

    public static void cancel() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
