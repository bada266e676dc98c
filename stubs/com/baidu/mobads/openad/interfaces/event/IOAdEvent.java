// Stand-in for the Baidu (com.baidu.mobads) ad SDK.
package com.baidu.mobads.openad.interfaces.event;

public interface IOAdEvent {
    String getType();
}
