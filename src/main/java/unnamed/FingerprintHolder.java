/*
 * Creates one f instance eagerly at class load with a zero byte argument and hands out that same
 * object from getHelper().
 */
package unnamed;

public final class FingerprintHolder {

    /**
     * fingerprint 单一实例
     */
    public static final com.yxcorp.kuaishou.addfp.android.b.f helper = new com.yxcorp.kuaishou.addfp.android.b.f((byte) 0);

    /**
     * 获取 helper 实例.
     */
    public static com.yxcorp.kuaishou.addfp.android.b.f getHelper() {
        return helper;
    }
}
