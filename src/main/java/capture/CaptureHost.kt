package capture

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import app.db.MainThreadRunnable
import display.DisplayRotationWatcher

/**
 * Asks the detector model for captures of the whole screen and keeps the last one.
 */
class CaptureHost(context: Context) {
    @JvmField
    val screen = DisplayRotationWatcher(context)

    @Volatile
    var lastCapture: Bitmap? = null

    fun requestCapture() {
        Handler(Looper.getMainLooper()).post(MainThreadRunnable(this))
    }
}
