// Stand-in for the Baidu (com.baidu.mobads) ad SDK: a task that produces a value.
package com.baidu.mobads.f;

public abstract class a {
    public abstract Object a();
}
