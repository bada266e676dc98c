package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One provider of device-info fields: load() puts its fields into the given header object and
 * says whether it succeeded. The two flags are kept for the SDK code that drives the providers.
 */
public abstract class BaseInfoProvider {
    public final boolean flagA;
    public final boolean flagB;

    public BaseInfoProvider(boolean flagA, boolean flagB) {
        this.flagA = flagA;
        this.flagB = flagB;
    }

    public abstract boolean load(JSONObject header) throws JSONException;
}
