/*
 * Glide helpers for showing images in views. They pick the first URL from a pipe-separated list,
 * load rounded-corner images, fit an image to screen width while resizing its view to the image's
 * aspect ratio, and set view backgrounds. isDestroy is the shared guard that skips loads when the
 * view's hosting Activity is finishing or destroyed. Resizing and setting the background both
 * happen in Glide request listeners, once the image has been decoded.
 */
package com.telvavex.bbkd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.dravitro.adlibrary.utils.ADUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Glide加载
 */
public class ImageLoaderUtil {

    /**
     * The input must not be null. A value with no pipe is returned unchanged, and "a.png|b.png"
     * gives "a.png"; the regex "[|]" matches a literal pipe because it sits inside a character
     * class.
     */
    public static String getFirstUrl(String imgurls) {

        if (!imgurls.contains("|")) {
            return imgurls;
        } else {
            String[] imgUrlArr = imgurls.split("[|]");
            ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(imgUrlArr));
            return arrayList.get(0);
        }
    }

    /**
     * A null context counts as destroyed. Non-Activity contexts, such as the application context,
     * count as alive, so loads go ahead for them.
     */
    public static boolean isDestroy(Context activity) {
        if (activity == null) {
            return true;
        }
        if (!(activity instanceof Activity)) {
            return false;
        }

        if (((Activity) activity).isFinishing() || ((Activity) activity).isDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * 图片宽度适应屏幕
     */
    public static void loadPicsFitWidth(String pic, final ImageView ivPic) {
        ViewGroup.LayoutParams params = ivPic.getLayoutParams();
        // The width is set to the full screen width from system resources, and the height starts
        // at 100 px until the image arrives and the listener computes the real height.
        params.width = Resources.getSystem().getDisplayMetrics().widthPixels;
        params.height = 100;
        ivPic.setLayoutParams(params);
        // The rounded corners have a radius of 10 px.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));
        // Loads with ADUtils.getContext instead of the view's context, so no isDestroy check
        // applies to this method.
        Glide.with(ADUtils.getContext()).load(pic).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (ivPic == null) {
                    return false;
                }
                // FIT_XY makes the image stretch to exactly the size computed below.
                if (ivPic.getScaleType() != ImageView.ScaleType.FIT_XY) {
                    ivPic.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                ViewGroup.LayoutParams params = ivPic.getLayoutParams();
                int vw = params.width;
                // Keeps the image's aspect ratio: with a view width of 1080 and an image of
                // 540x300, scale is 2.0 and the height becomes 600 plus the top and bottom
                // padding.
                float scale = (float) vw / (float) resource.getIntrinsicWidth();
                int vh = Math.round(resource.getIntrinsicHeight() * scale);
                params.height = vh + ivPic.getPaddingTop() + ivPic.getPaddingBottom();
                ivPic.setLayoutParams(params);
                // Returning false lets Glide still put the drawable into the ImageView itself.
                return false;
            }
        }).into(ivPic);
    }


    /**
     * 加载5dp圆角图片
     */
    public static void loadRound5Image(String cover, ImageView view) {
        if (null == view) return;
        if (isDestroy(view.getContext())) return;
        RequestOptions mRequestOptions = new RequestOptions();
        // CenterCrop runs before rounding, so the 5 dp corners, converted to pixels, are cut from
        // the cropped image.
        mRequestOptions.transform(new CenterCrop(), new RoundedCorners(DensityUtil.dp2px(5)));

        Glide.with(view.getContext())
                .load(cover)
                .apply(mRequestOptions)
                .into(view);
    }

    /**
     * 设置背景
     */
    public static void loadViewBg(String imgUrl, View view) {
        if (null == view) return;
        if (isDestroy(view.getContext())) return;
        // preload has no view target, so the loaded drawable reaches the view only through this
        // listener.
        Glide.with(view.getContext()).load(imgUrl).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // post queues setBackground on the view's message queue, so the background is set
                // on the UI thread.
                view.post(() -> view.setBackground(resource));
                // Returning true marks the resource as handled by this listener.
                return true;
            }
        }).preload();
    }


}
