/*
 * Asks the user about closing a video through a centered, full-width dialog with two buttons and a
 * body text set by setContentText. Construction inflates the layout, binds the title, content and
 * button views, and disables cancel on outside touch. A tap on the left or right button calls
 * leftClick or rightClick when a listener is set, then dismisses, so the callback runs while the
 * dialog is still showing.
 */
package com.dravitro.adlibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dravitro.adlibrary.R;

public class VideoCloseHintDialog extends Dialog implements View.OnClickListener {

    public Context mContext;
    public TextView leftButton;
    public TextView rightButton;
    public TextView titleView;

    /**
     * May stay null; in that case both buttons only dismiss.
     */
    public DialogClickListener clickListener;
    public TextView contentView;

    /**
     * Passes the dialog_with_alpha_anim style to the themed constructor.
     */
    public VideoCloseHintDialog(Context context) {
        this(context, R.style.dialog_with_alpha_anim);
        mContext = context;
        init();
    }


    private void init() {
        initViews();
        setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
    }


    private void initViews() {
        // The layout must be set before the views are looked up, or the lookups return null.
        setContentView(R.layout.dialog_video_close_hint_layout);
        leftButton = findViewById(R.id.tvDialogLeft);
        rightButton = findViewById(R.id.tvDialogRight);
        titleView = findViewById(R.id.tvDialogTitle);
        contentView = findViewById(R.id.tvDialogContent);

        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    public VideoCloseHintDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        // Ids are tested with if/else because library resource ids are not constants usable in a
        // switch.
        if (v.getId() == R.id.tvDialogLeft) {
            if (clickListener != null) {
                clickListener.leftClick();
            }
            // Dismiss runs whether or not a listener was set.
            dismiss();
        } else if (v.getId() == R.id.tvDialogRight) {
            if (clickListener != null) {
                clickListener.rightClick();
            }
            dismiss();
        }

    }

    public interface DialogClickListener {
        void leftClick();

        void rightClick();
    }

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * contentView is bound during construction, so this can be called before show.
     */
    public void setContentText(String content) {
        contentView.setText(content);
    }

    /**
     * 设置位置
     */
    public void setGravity(int gravity) {
        Window win = getWindow();
        // FLAG_FULLSCREEN hides the status bar while the dialog is up.
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = win.getAttributes();
        // Full width with wrap-content height means gravity only moves the dialog vertically.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = gravity;
        win.setAttributes(lp);
    }



}
