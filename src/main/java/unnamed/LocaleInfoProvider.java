/*
 * Fills a JSON header with the device language, region, time-zone name and two offsets, and always
 * reports success.
 */
package unnamed;

import android.content.Context;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LocaleInfoProvider extends BaseInfoProvider {
    public final Context context;

    public LocaleInfoProvider(Context context) {
        super(true, true);
        this.context = context;
    }

    @Override
    public boolean load(JSONObject header) throws JSONException {
        com.bytedance.embedapplog.b.i.a(header, "language", this.context.getResources().getConfiguration().locale.getLanguage());
        // Whole hours from the standard offset, ignoring daylight saving and truncating toward
        // zero, e.g. +5:30 gives 5 and -3:30 gives -3; the result is then clamped to -12..12.
        int rawOffset = TimeZone.getDefault().getRawOffset() / 3600000;
        if (rawOffset < -12) {
            rawOffset = -12;
        }
        header.put("timezone", rawOffset > 12 ? 12 : rawOffset);
        com.bytedance.embedapplog.b.i.a(header, "region", Locale.getDefault().getCountry());
        TimeZone timeZone = Calendar.getInstance().getTimeZone();
        com.bytedance.embedapplog.b.i.a(header, "tz_name", timeZone.getID());
        // The offset now, in seconds.
        header.put("tz_offset", timeZone.getOffset(System.currentTimeMillis()) / 1000);
        return true;
    }
}
