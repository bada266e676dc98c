/*
 * Wraps a one-shot Glide bitmap load. loadImage posts the request to the main thread, because
 * Glide requires into() to be called there. The anonymous CustomTarget passes success and failure
 * to an optional listener, and a null listener just discards the result.
 */
package com.dravitro.adlibrary.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 用 Glide 把图片加载成 Bitmap，在主线程开始加载并在主线程回调
 */
public class ADImageUtil {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadImage(final Context context, final String url, final OnLoadADImageListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (listener != null) {
                            listener.onLoadImageSuccess(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onLoadImageFailed(errorDrawable);
                        }
                    }

                    // The target keeps no reference to the bitmap, so there is nothing to release
                    // here.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            }
        });
    }

    public interface OnLoadADImageListener {
        void onLoadImageSuccess(Bitmap bitmap);

        void onLoadImageFailed(Drawable errorDrawable);
    }
}
