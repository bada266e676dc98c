/*
 * Dialog base that removes the title bar, can stretch its window to full width with a chosen
 * gravity and dim, and shows only when its context is an Activity that is not finishing. Callers
 * chain onDismissListener and pressBackToClose before show. show reads pressBackToClose to decide
 * whether to attach the back-key listener, and dismiss calls the optional listener after the
 * window closes.
 */
package com.telvavex.bbkd.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

public class BaseDialog extends Dialog {

    public boolean pressBackToClose = true;//为false时由按键监听在back键时关闭弹窗
    public Context mContext;

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initWindow();
    }

    /**
     * requestWindowFeature must come before any content is set, so it runs in the constructor,
     * ahead of a subclass's setContentView.
     */
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The listener runs after the window is gone and again on every dismiss call, including one
     * made from the back-key listener.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public OnDialogDismissListener dismissListener;

    public BaseDialog onDismissListener(OnDialogDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public BaseDialog pressBackToClose(boolean pressBack) {
        this.pressBackToClose = pressBack;
        return this;
    }

    public void setGravity(int gravity) {
        // Uses a 0.6 dim by default.
        setGravity(gravity, 0.6f);
    }

    /**
     * 只在未结束的Activity中显示
     */
    @Override
    public void show() {
        // A non-Activity context, or an Activity that is finishing, makes show a silent no-op.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        } else {
            return;
        }
        // The key listener is attached at show time only and is never removed, so changing
        // pressBackToClose after show has no effect on that showing.
        if (!this.pressBackToClose) {
            this.setOnKeyListener(keyListener);
        }
        super.show();
    }

    public void setGravity(int gravity, float dim) {
        Window w = this.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = gravity;
        lp.dimAmount = dim;
        w.setAttributes(lp);
    }

    /**
     * Dialog passes keys to this listener before its own handling, so back closes the dialog even
     * when it is not cancelable. Requiring a repeat count of 0 acts only on the first press of a
     * held key, and returning true consumes the event.
     */
    public DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                dismiss();
                return true;
            } else {
                return false;
            }
        }
    };

    public interface OnDialogDismissListener {
        void onDismiss();
    }
}
