/*
 * Handles the ad-server request result: every event first triggers ad.k(), then a load-complete
 * event is passed on to ad.a, and any other type is logged and reported as an io error or timeout.
 */
package unnamed;

import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.baidu.mobads.openad.interfaces.event.IOAdEventListener;
import com.baidu.mobads.production.a_2;
import com.baidu.mobads.utils.XAdSDKFoundationFacade;

public class AdRequestListener implements IOAdEventListener {
    public final a_2 ad;

    public AdRequestListener(a_2 ad) {
        this.ad = ad;
    }

    public void run(IOAdEvent event) {
        this.ad.k();
        if ("URLLoader.Load.Complete".equals(event.getType())) {
            this.ad.a(event, "");
            return;
        }
        XAdSDKFoundationFacade.getInstance().getErrorCode().printErrorMessage("", "request ad-server error, io_err/timeout", "");
        this.ad.d("request ad-server error, io_err/timeout");
    }
}
