/*
 * Checks that ADPlugManager maps ad types to wrappers and passes each callback on. plug() is
 * checked to return one shared manager, and each type string is checked to give the expected
 * wrapper class, with repeat lookups giving the same object. Events records each callback as a
 * string in call order, and one comparison of the whole list checks both the forwarding and the
 * order. The manager is shared, so its callBack is cleared at the end.
 */
package com.dravitro.adlibrary.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dravitro.adlibrary.domain.ADAction;
import com.dravitro.adlibrary.domain.ADResult;
import com.dravitro.adlibrary.listener.IBBPlugADWrapper;
import com.dravitro.adlibrary.listener.IPlugVideoADCallBack;
import com.dravitro.adlibrary.listener.ISplashADCallBack;
import com.dravitro.adlibrary.plug.BBGDTPlugWrapper;
import com.dravitro.adlibrary.plug.BBPlugWrapper;
import com.dravitro.adlibrary.plug.BBTTPlugWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** ADPlugManager gives the wrapper for each type and relays every callback to its callBack. */
@RunWith(RobolectricTestRunner.class)
public class PlugManagerTest {

    /** A caller's callback for both splash and video events. */
    static class Events extends ArrayList<String> implements ISplashADCallBack, IPlugVideoADCallBack {
        /**
         * Arrays.toString turns the params ("a", 1) into "[a, 1]", so the entry reads "event [a,
         * 1]".
         */
        public void onADEvent(ADAction action, Object... params) { add("event " + Arrays.toString(params)); }
        public void onADError(int code, String msg) { add("error " + code + " " + msg); }
        public void onADClick(ADResult result) { add("click"); }
        public void onADShow(ADResult result) { add("show"); }
        public void onADComplete() { add("complete"); }
        public void onADNoData() { add("noData"); }
        public void onVideoClose() { add("videoClose"); }
        public void onVideoLoad() { add("videoLoad"); }
        /**
         * The amount and the name are joined with no space, so 10 and the name give "10" followed
         * directly by the name.
         */
        public void onVideoReward(boolean isValid, int rewardAmount, String rewardName) { add("reward " + isValid + " " + rewardAmount + rewardName); }
        public void onSplashADNext() { add("next"); }
        public void onSplashADPresent() { add("present"); }
        public void onSplashADTick(long millisUntilFinished) { add("tick " + millisUntilFinished); }
    }

    @Test
    public void wrapperForEachTypeAndCallbacksRelayed() {
        ADPlugManager manager = (ADPlugManager) ADPlugManager.plug();
        assertSame(manager, ADPlugManager.plug());
        IBBPlugADWrapper gdt = manager.plugADWrapper("GDT");
        assertTrue(gdt instanceof BBGDTPlugWrapper);
        // A second lookup for the same type must return the same cached instance.
        assertSame(gdt, manager.plugADWrapper("GDT"));
        assertTrue(manager.plugADWrapper("CSJ") instanceof BBTTPlugWrapper);
        IBBPlugADWrapper own = manager.plugADWrapper("DJS");
        assertTrue(own instanceof BBPlugWrapper);
        // The type is passed as the assertion message, so a failure names the type that mapped to
        // the wrapper.
        for (String type : new String[]{"APP_RECOMMEND", "DEFAULT_VIDEO", "DEFAULT_IMG", "SDK"}) {
            assertSame(type, own, manager.plugADWrapper(type));
        }
        // An unmapped type gives the shared NULLWrapper rather than null.
        assertSame(IBBPlugADWrapper.NULLWrapper, manager.plugADWrapper("KSLM"));
        assertSame(manager, manager.loadVideoAD(null, null, null));

        // With no callBack set, the call must not throw, and nothing is recorded, which the final
        // comparison confirms.
        manager.onADShow(null); // no callBack yet: dropped
        Events events = new Events();
        manager.callBack = events;
        manager.onADEvent(null, "a", 1);
        manager.onADShow(null);
        manager.onADClick(null);
        manager.onADError(3, "bad");
        manager.onADNoData();
        manager.onADComplete();
        manager.onVideoLoad();
        manager.onVideoReward(true, 10, "金币");
        manager.onVideoClose();
        manager.onSplashADPresent();
        manager.onSplashADTick(3000);
        manager.onSplashADNext();
        // ArrayList.toString lists the entries in brackets separated by ", ", so the expected
        // string fixes the order of calls.
        assertEquals("[event [a, 1], show, click, error 3 bad, noData, complete, videoLoad, reward true 10金币, videoClose, "
                + "present, tick 3000, next]", events.toString());
        // Clearing callBack stops later tests that use the shared manager from calling into this
        // Events.
        manager.callBack = null;
    }
}
