// Stand-in for the CSJ (com.bytedance) ad SDK: a download connection.
package com.bytedance.sdk.openadsdk.h;

public class i {
    public final a c = new a();

    /** The connection's source; a is its type (1 local, 0 network). */
    public static class a {
        public int a;
    }

    /** A request header: a is the name, b the value. */
    public static class b {
        public String a;
        public String b;

        public b(String name, String value) {
            a = name;
            b = value;
        }
    }
}
