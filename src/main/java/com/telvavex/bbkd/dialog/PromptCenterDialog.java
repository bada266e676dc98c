/*
 * Centered prompt dialog with a title, plain or clickable-span content and one or two buttons. The
 * constructor copies the Builder's values into fields first, then initWindow inflates the layout
 * and fills it from those fields, then the window is centered and its cancelability set. A button
 * tap calls the DialogClickListener and then dismisses if dismissEnable is set. dismiss calls
 * onDialogDismiss unless the right button was the last one tapped.
 */
package com.telvavex.bbkd.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.telvavex.bbkd.R;
import com.telvavex.bbkd.utils.DensityUtil;

public class PromptCenterDialog extends BaseDialog implements View.OnClickListener {

    public TextView titleView;
    public TextView contentView;
    public TextView leftButton;
    public TextView rightButton;
    public DialogClickListener clickListener;
    /**
     * A separate field from BaseDialog's dismissListener; only this one is called from the dismiss
     * override here.
     */
    public DialogDismissListener dismissListener;

    public String titleText, contentText, leftText, rightText;
    public @ColorRes
    int leftColor, rightColor;

    public boolean cancelOutside, onlyOneButton, dismissEnable;
    public boolean clickedRight = false;
    public NestedScrollView scrollView;
    public SpannableString spannableContent;
    public int contentHeight;
    public boolean contentScroll;

    public interface DialogClickListener {

        void leftClick();

        void rightClick();
    }

    public interface DialogDismissListener {

        void onDialogDismiss();
    }

    public static class Builder {

        public Context context;
        public String title, content,  leftStr, rightStr;
        public DialogClickListener clickListener;
        public @ColorRes
        int leftColor, rightColor;
        public boolean cancelOutside, onlyOneButton, dismissEnable, contentScroll;
        public SpannableString spannableContent;
        public int contentHeight;
        public DialogDismissListener dismissListener;

        /**
         * Defaults: two buttons with preset labels and colour resources, cancel by outside touch
         * and by back, and close after either tap. contentHeight stays 0, which initWindow turns
         * into 270dp.
         */
        public Builder(Context context) {
            this.context = context;
            leftStr = "取消";
            rightStr = "确定";
            cancelOutside = true;
            leftColor = R.color.color_text3;
            rightColor = R.color.color_text1;
            dismissEnable = true;
        }


        /**
         * Each call inflates a new dialog, so one Builder can produce several independent dialogs.
         */
        public PromptCenterDialog build() {
            return new PromptCenterDialog(context, this);
        }

        public Builder setDialogLeftStr(String leftStr) {
            this.leftStr = leftStr;
            return this;
        }

        /**
         * Expects a colour resource id, not an ARGB value, because initWindow resolves it with
         * ContextCompat.getColor.
         */
        public Builder setDialogLeftColor(int leftColor) {
            this.leftColor = leftColor;
            return this;
        }

        public Builder setDialogRightStr(String rightStr) {
            this.rightStr = rightStr;
            return this;
        }

        public Builder setDialogRightColor(int rightColor) {
            this.rightColor = rightColor;
            return this;
        }

        public Builder setDialogTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDialogContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setDialogSpannableContent(SpannableString spannableContent) {
            this.spannableContent = spannableContent;
            return this;
        }

        /**
         * Used only when contentScroll is true. 0 keeps the 270dp default; any other value is used
         * as a height in pixels.
         */
        public Builder setDialogContentHeight(int contentHeight) {
            this.contentHeight = contentHeight;
            return this;
        }


        public Builder setDialogDismissListener(DialogDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * When false, a tap only calls the listener and leaves the dialog open, so the caller must
         * dismiss it.
         */
        public Builder setDialogDismissEnable(boolean dismissEnable) {
            this.dismissEnable = dismissEnable;
            return this;
        }

        /**
         * Also passed to setCancelable, so false blocks outside touches and the back key.
         */
        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public Builder setOnlyOneButton(boolean onlyOneButton) {
            this.onlyOneButton = onlyOneButton;
            return this;
        }

        public Builder setClickListener(DialogClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Builder setContentScroll(boolean contentScroll) {
            this.contentScroll = contentScroll;
            return this;
        }

    }

    public PromptCenterDialog(Context context, Builder builder) {
        super(context, R.style.dialog_with_alpha_anim);
        contentText = builder.content;
        titleText = builder.title;
        leftText = builder.leftStr;
        rightText = builder.rightStr;
        clickListener = builder.clickListener;
        leftColor = builder.leftColor;
        rightColor = builder.rightColor;
        cancelOutside = builder.cancelOutside;
        onlyOneButton = builder.onlyOneButton;
        contentScroll = builder.contentScroll;
        cancelOutside = builder.cancelOutside;
        spannableContent = builder.spannableContent;
        contentHeight = builder.contentHeight;
        dismissListener = builder.dismissListener;
        dismissEnable = builder.dismissEnable;
        // initWindow reads the copied fields, so it must run after them. Run earlier, it would see
        // null texts and 0 colour ids, which getColor cannot resolve.
        initWindow();
        setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(cancelOutside);
        setCancelable(cancelOutside);
    }

    private void initWindow() {
        setContentView(R.layout.layout_prompt_center_dialog);
        titleView = findViewById(R.id.tvDialogTitle);
        contentView = findViewById(R.id.tvDialogContent);
        leftButton = findViewById(R.id.tvDialogLeft);
        rightButton = findViewById(R.id.tvDialogRight);
        scrollView = findViewById(R.id.scrollView);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        titleView.setText(titleText);
        // Plain text takes precedence; the spannable is used only when contentText is null or
        // empty.
        if (!TextUtils.isEmpty(contentText)) {
            contentView.setText(contentText);
        } else if ((spannableContent != null) && !TextUtils.isEmpty(spannableContent.toString())) {
            contentView.setText(spannableContent);
            // LinkMovementMethod makes ClickableSpans in the content respond to taps, and the
            // transparent highlight hides the tap background.
            contentView.setHighlightColor(this.getContext().getResources().getColor(R.color.transparent));
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        leftButton.setText(leftText);
        rightButton.setText(rightText);
        leftButton.setTextColor(ContextCompat.getColor(mContext, leftColor));
        rightButton.setTextColor(ContextCompat.getColor(mContext, rightColor));
        // GONE rather than INVISIBLE, so the hidden left button takes no space.
        leftButton.setVisibility(onlyOneButton ? View.GONE : View.VISIBLE);
        if (contentScroll) {
            // The scroll view's existing params are edited in place. Without contentScroll it
            // keeps the height from the layout file.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
            layoutParams.height = contentHeight == 0 ? DensityUtil.dp2px(270f) : contentHeight;
        }
    }

    @Override
    public void dismiss() {
        // Because of clickedRight, onDialogDismiss reports closes by left tap, back, outside touch
        // or a direct dismiss, but not a close after a right tap.
        if (dismissListener != null && !clickedRight) {
            dismissListener.onDialogDismiss();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Trace for a right tap with dismissEnable true: rightClick runs, clickedRight becomes
        // true, and dismiss closes without onDialogDismiss. A left tap runs leftClick, then
        // onDialogDismiss, then the close.
        switch (view.getId()) {
            case R.id.tvDialogLeft:
                if (clickListener != null) {
                    clickListener.leftClick();
                }
                clickedRight = false;
                if (dismissEnable) {
                    dismiss();
                }
                break;
            case R.id.tvDialogRight:
                if (clickListener != null) {
                    clickListener.rightClick();
                }
                // Set before dismiss because dismiss reads it. It stays true afterwards, so with
                // dismissEnable false any later close is silent until a left tap resets it.
                clickedRight = true;
                if (dismissEnable) {
                    dismiss();
                }
                break;
        }
    }

}
