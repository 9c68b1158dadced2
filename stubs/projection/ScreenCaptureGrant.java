// Stand-in for the system's screen-capture consent dialog: the answer it hands back to the app,
// a result Intent carrying a projection token under MediaProjectionManager.EXTRA_MEDIA_PROJECTION,
// so that MediaProjectionManager.getMediaProjection gives a real MediaProjection.
package projection;

import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;

public final class ScreenCaptureGrant {

    public static Intent grant() {
        Binder token = new Binder();
        token.attachInterface(new IMediaProjection.Default(), IMediaProjection.Stub.DESCRIPTOR);
        Bundle extras = new Bundle();
        extras.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, token);
        return new Intent().putExtras(extras);
    }
}
