/*
 * Checks that DeviceIdProvider reads the device id from the system setting bd_setting_i and
 * records on the tracker which path it took, returning an empty string when the setting is absent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import com.baidu.mobads.utils.t;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Screen;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdProviderTest {

    @BeforeClass
    public static void servers() throws Exception {
        Screen.servers();
    }

    @Test
    public void readDeviceIdTakesTheSettingOrBlanksAnUnusableOne() {
        Context context = RuntimeEnvironment.getApplication();
        t tracker = new t();
        DeviceIdProvider provider = new DeviceIdProvider(tracker, context);
        // No setting yet: blanked.
        assertEquals("", provider.readDeviceId());
        // Step "2" is recorded for the blanked result; once the setting is written, a() returns it
        // and records step "1".
        assertEquals("2", tracker.step);

        Settings.System.putString(context.getContentResolver(), "bd_setting_i", "dev-42");
        assertEquals("dev-42", provider.a());
        assertEquals("1", tracker.step);
        // The manifest requests READ_PHONE_STATE.
        assertEquals("2", tracker.phoneState);
    }
}
