// Stand-in for the Baidu (com.baidu.mobads) ad SDK: an ad request's state.
package com.baidu.mobads.production;

import com.baidu.mobads.openad.interfaces.event.IOAdEvent;

public class a_2 {
    public boolean waiting = true;
    public IOAdEvent response;
    public String error;

    /** Stops waiting for the ad server. */
    public void k() {
        waiting = false;
    }

    /** Keeps the ad server's answer. */
    public void a(IOAdEvent event, String extra) {
        response = event;
    }

    /** Keeps the failure message. */
    public void d(String message) {
        error = message;
    }
}
