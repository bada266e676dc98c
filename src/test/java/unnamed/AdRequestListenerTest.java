/*
 * Checks that AdRequestListener ends the ad request's wait on each load event it gets. A completed
 * load's event is handed to the request, and an I/O error is recorded as the fixed io_err/timeout
 * message with no response kept.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.baidu.mobads.openad.interfaces.event.IOAdEvent;
import com.baidu.mobads.production.a_2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Screen;

@RunWith(RobolectricTestRunner.class)
public class AdRequestListenerTest {

    @BeforeClass
    public static void servers() throws Exception {
        Screen.servers();
    }

    @Test
    public void runHandsOverTheLoadOrReportsAnIoError() {
        a_2 ad = new a_2();
        // A lambda can stand in for the event because IOAdEvent has only getType, and the type
        // string alone picks the branch.
        IOAdEvent done = () -> "URLLoader.Load.Complete";
        new AdRequestListener(ad).run(done);
        assertFalse(ad.waiting);
        assertSame(done, ad.response);
        assertNull(ad.error);

        a_2 failed = new a_2();
        new AdRequestListener(failed).run(() -> "URLLoader.Load.IOError");
        assertFalse(failed.waiting);
        assertNull(failed.response);
        assertEquals("request ad-server error, io_err/timeout", failed.error);
    }
}
