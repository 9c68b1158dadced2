package capture

import android.graphics.Bitmap

/**
 * Hands a captured bitmap to its host.
 */
class CaptureCallback(private val host: CaptureHost) : (Bitmap) -> Unit {
    override fun invoke(bitmap: Bitmap) {
        host.lastCapture = bitmap
    }
}
