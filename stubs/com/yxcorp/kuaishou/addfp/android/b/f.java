// Stand-in for the KS SDK's fingerprint helper (com.yxcorp): constructible, does nothing.
package com.yxcorp.kuaishou.addfp.android.b;

public class f {
    public f(byte unused) {
    }
}
