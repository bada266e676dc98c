/*
 * Checks that LocaleInfoProvider.load writes the fr-CA qualifier's language and region, and the
 * default zone's name, its offset in whole hours clamped to -12..12, and its current offset in
 * seconds. The default zone is JVM-wide, so the test restores the original one afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import start.Screen;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "fr-rCA")
public class LocaleInfoProviderTest {

    @BeforeClass
    public static void servers() throws Exception {
        Screen.servers();
    }

    private static JSONObject load(String zone) throws Exception {
        // load reads the default zone, so it must be set before the provider runs.
        TimeZone.setDefault(TimeZone.getTimeZone(zone));
        JSONObject json = new JSONObject();
        assertTrue(new LocaleInfoProvider(RuntimeEnvironment.getApplication()).load(json));
        return json;
    }

    @Test
    public void loadWritesLanguageZoneRegionAndOffsetNow() throws Exception {
        TimeZone original = TimeZone.getDefault();
        try {
            // +5:45 since 1986 (+5:30 in 1970): whole hours 5, offset in seconds now.
            JSONObject json = load("Asia/Kathmandu");
            assertEquals("fr", json.getString("language"));
            assertEquals("CA", json.getString("region"));
            assertEquals(5, json.getInt("timezone"));
            assertEquals("Asia/Kathmandu", json.getString("tz_name"));
            // 20700 = 5*3600 + 45*60.
            assertEquals(20700, json.getInt("tz_offset"));
            // +14 since 1995 (-10:40 in 1970) and -13 are clamped to 12 and -12.
            json = load("Pacific/Kiritimati");
            assertEquals(12, json.getInt("timezone"));
            // 50400 = 14*3600: only the hour field is clamped, not the seconds.
            assertEquals(50400, json.getInt("tz_offset"));
            json = load("GMT-13:00");
            assertEquals(-12, json.getInt("timezone"));
            // -46800 = -13*3600, likewise left unclamped.
            assertEquals(-46800, json.getInt("tz_offset"));
        } finally {
            TimeZone.setDefault(original);
        }
    }
}
