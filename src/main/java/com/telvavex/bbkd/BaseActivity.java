/*
 * Base for screens. On creation it applies status bar settings from three overridable hooks and
 * registers the activity with ActivityManagerUtil's app manager, then removes it there on destroy.
 * It also forwards pause and resume to MobclickAgent for usage statistics.
 */
package com.telvavex.bbkd;

import android.os.Bundle;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.telvavex.bbkd.utils.ActivityManagerUtil;
import com.telvavex.bbkd.utils.TransparentBarUtil;
import com.umeng.analytics.MobclickAgent;

abstract public class BaseActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A statusBarColor of 0, meaning no resource, falls back to R.color.transparent, so a
        // subclass may return 0 to get the default.
        TransparentBarUtil.setStatusBar(this, isStatusBarEnabled(), statusBarDarkFont(),
                statusBarColor() == 0 ? R.color.transparent : statusBarColor());

        ActivityManagerUtil.getAppManager().addActivity(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        ActivityManagerUtil.getAppManager().finishActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    /**
     * 透明状态栏
     */
    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 状态栏修改字体为黑色
     */
    public boolean statusBarDarkFont() {
        return true;
    }

    @ColorRes
    public int statusBarColor() {
        return R.color.transparent;
    }
}
