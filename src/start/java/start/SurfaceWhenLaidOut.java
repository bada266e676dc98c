package start;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;

/** Gives a TextureView its surface once it is first laid out, as a device does when it draws it; Robolectric gives none. */
@Implements(TextureView.class)
public class SurfaceWhenLaidOut extends ShadowView {
    @RealObject
    private TextureView texture;

    @Implementation
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (oldWidth == 0 && width > 0 && texture.getSurfaceTextureListener() != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), width, height));
        }
    }
}
