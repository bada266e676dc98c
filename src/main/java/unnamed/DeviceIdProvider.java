/*
 * Supplies a device id string through a(), reading a system setting and the app's requested
 * permissions and recording markers on the tracker along the way.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class DeviceIdProvider extends com.baidu.mobads.f.a {

    public final com.baidu.mobads.utils.t tracker;
    public final Context context;

    public DeviceIdProvider(com.baidu.mobads.utils.t tracker, Context context) {
        this.tracker = tracker;
        this.context = context;
    }

    @Override
    public Object a() {
        return readDeviceId();
    }

    public String readDeviceId() {
        try {
            com.baidu.mobads.utils.t.a(this.tracker, "1");
            String vDeviceId = Settings.System.getString(this.context.getContentResolver(), "bd_setting_i");
            // When t.b returns true for this value, marker "2" is recorded and the value is
            // replaced by an empty string.
            if (com.baidu.mobads.utils.t.b(this.tracker, vDeviceId)) {
                com.baidu.mobads.utils.t.a(this.tracker, "2");
                vDeviceId = "";
            }
            try {
                String[] permissions = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                // Each permission before the phone-state one records "0"; a match records "2" and
                // stops the loop; a failure here, such as a null array, is swallowed so the
                // setting value is still passed on.
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].contains("android.permission.READ_PHONE_STATE")) {
                        com.baidu.mobads.utils.t.c(this.tracker, "2");
                        break;
                    }
                    com.baidu.mobads.utils.t.c(this.tracker, "0");
                }
            } catch (Throwable ignored) {
            }
            com.baidu.mobads.utils.t.a(vDeviceId);
        } catch (Throwable e) {
            com.baidu.mobads.utils.t.a("");
        }
        return com.baidu.mobads.utils.t.b();
    }
}
