/*
 * Handler on a given Looper that passes every message to an IMessage target. Once the target has
 * been garbage collected, messages still queued are dropped without any effect.
 */
package com.dravitro.adlibrary.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 把每条消息交给 IMessage 处理。只弱引用 target，Activity、View 传 this 不会被消息队列持有。
 */
public class BBHandler extends Handler {
    public final WeakReference<IMessage> target;

    public BBHandler(Looper looper, IMessage target) {
        super(looper);
        this.target = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        IMessage message = target.get();
        if (message != null) {
            message.handleMessage(msg);
        }
    }

    public interface IMessage {
        void handleMessage(Message msg);
    }
}
