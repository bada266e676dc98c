/*
 * A plain FrameLayout that adds no behaviour. The two constructors let it be created in code or
 * inflated from XML with attributes.
 */
package com.dravitro.adlibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 旧版插件接口里承载广告的视图
 */
public class ADLayout extends FrameLayout {

    public ADLayout(Context context) {
        super(context);
    }

    public ADLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
