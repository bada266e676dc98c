/*
 * Shows a centered, full-width dialog after a reward video ends and reports its two button taps to
 * a listener. Both constructors inflate the layout, bind the views and set the window position, so
 * setAdData and setClickListener can be called right after construction. setAdData reads the
 * secondary title, description and file from an ad bean, and loads the file into the icon with
 * Glide only when it is non-empty. The sure button calls detailClick and the look-other-video
 * button calls lookAgainClick; neither tap dismisses the dialog, so closing it is left to the
 * listener.
 */
package com.dravitro.adlibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dravitro.adlibrary.R;
import com.dravitro.adlibrary.entity.bean.AdInfoBean;

public class RewardVideoFinishDialog extends Dialog implements View.OnClickListener {

    public ImageView appIcon;
    public TextView appTitle;
    public TextView appDesc;
    public TextView hintView;
    public TextView sureButton;

    public TextView lookOtherVideoButton;

    /**
     * Null until setClickListener is called; taps are then ignored without error.
     */
    public DialogClickListener clickListener;
    public Context mContext;

    /**
     * Passes the dialog_with_alpha_anim style to the themed constructor.
     */
    public RewardVideoFinishDialog(Context context) {
        this(context, R.style.dialog_with_alpha_anim);
        mContext = context;
        init();
    }

    private void init() {
        initViews();
        setGravity(Gravity.CENTER);
        // Outside touches do not cancel, but the back key still can because cancelable keeps its
        // default.
        setCanceledOnTouchOutside(false);

    }

    private void initViews() {
        // The content view must be set before any findViewById call, or every lookup returns null.
        setContentView(R.layout.dialog_reward_video_finish_dialog);
        appIcon = findViewById(R.id.ad_iv_app_icon);
        appTitle = findViewById(R.id.ad_tv_app_title);
        appDesc = findViewById(R.id.ad_tv_app_des);
        hintView = findViewById(R.id.ad_tv_hint);
        sureButton = findViewById(R.id.ad_tv_sure);
        lookOtherVideoButton = findViewById(R.id.ad_tv_look_other_video);

        sureButton.setOnClickListener(this);
        lookOtherVideoButton.setOnClickListener(this);
    }

    public RewardVideoFinishDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }


    @Override
    public void onClick(View v) {
        // Ids are compared with if/else because resource ids in a library module are not
        // compile-time constants, so a switch on them would not compile.
        int id = v.getId();
        if (id == R.id.ad_tv_sure) {
            if (clickListener != null) {
                clickListener.detailClick();
            }
        } else if (id == R.id.ad_tv_look_other_video) {
            if (clickListener != null) {
                clickListener.lookAgainClick();
            }
        }

    }

    public void setAdData(AdInfoBean adInfoBean) {
        appTitle.setText(adInfoBean.getSecondaryTitle());
        appDesc.setText(adInfoBean.getSecondaryDesc());
        // TextUtils.isEmpty covers both null and "", and in either case the image view keeps
        // whatever the layout gave it.
        if (!TextUtils.isEmpty(adInfoBean.getSecondaryFile())) {
            Glide.with(mContext).load(adInfoBean.getSecondaryFile()).into(appIcon);
        }
    }

    public interface DialogClickListener {

        void detailClick();

        void lookAgainClick();
    }

    public void setClickListener(DialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置位置
     */
    public void setGravity(int gravity) {
        Window win = getWindow();
        // FLAG_FULLSCREEN hides the status bar while this window is shown.
        win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowManager.LayoutParams lp = win.getAttributes();
        // With full width and wrap-content height, gravity only places the dialog vertically;
        // CENTER puts it mid-screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = gravity;
        win.setAttributes(lp);
    }


}
