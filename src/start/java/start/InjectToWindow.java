package start;

import android.hardware.input.InputManagerGlobal;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowUiAutomation;

/** Hands a key the app injects (Instrumentation.sendKeyDownUpSync) to the focused window, as Android does; Robolectric drops it. */
@Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
public class InjectToWindow extends ShadowInputManagerGlobal {
    @Implementation
    protected boolean injectInputEvent(InputEvent event, int mode) {
        new Handler(Looper.getMainLooper()).post(() -> ShadowUiAutomation.injectInputEvent(event));
        return true;
    }
}
