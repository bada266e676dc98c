// Stand-in for the CSJ (com.bytedance) ad SDK: thrown when a task is already running.
package com.bytedance.sdk.openadsdk.h.c;

public class a extends Exception {
    public a() {
        super("task is running");
    }
}
