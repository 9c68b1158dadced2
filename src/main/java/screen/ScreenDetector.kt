package screen

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import androidx.lifecycle.MutableLiveData
import display.DisplayRotationWatcher
import region.CaptureArea

/**
 * Records the screen into an ImageReader through a virtual display, and crops frames from it for
 * the pending capture.
 */
class ScreenDetector {
    /** False until the screen record is started. */
    @JvmField
    val recording = MutableLiveData(false)

    @JvmField
    val lock = Any()

    @JvmField
    var pendingCapture: CaptureArea? = null

    /** Of the detector's own thread; null until recording. */
    @JvmField
    var handler: Handler? = null

    var imageReader: ImageReader? = null
        private set
    var virtualDisplay: VirtualDisplay? = null
        private set
    private lateinit var screen: DisplayRotationWatcher
    private var densityDpi = 0

    fun startScreenRecord(context: Context, resultCode: Int, data: Intent) {
        val thread = HandlerThread(TAG).apply { start() }
        val handler = Handler(thread.looper)
        val projection = context.getSystemService(MediaProjectionManager::class.java).getMediaProjection(resultCode, data)
        // A callback must be registered before the virtual display is made.
        projection.registerCallback(object : MediaProjection.Callback() {}, handler)

        screen = DisplayRotationWatcher(context.applicationContext)
        val size = screen.getRealSize()
        val reader = newReader(size)
        imageReader = reader
        densityDpi = context.resources.displayMetrics.densityDpi
        virtualDisplay = projection.createVirtualDisplay(TAG, size.x, size.y, densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, handler)
        this.handler = handler
        screen.startListening(::onOrientationChanged)
        recording.value = true
        Log.i(TAG, "Screen record started, ${size.x}x${size.y}")
    }

    /** Moves the virtual display to a new reader at the display's new size. */
    private fun onOrientationChanged() {
        val size = screen.getRealSize()
        synchronized(lock) {
            val reader = newReader(size)
            virtualDisplay?.apply {
                resize(size.x, size.y, densityDpi)
                surface = reader.surface
            }
            imageReader?.close()
            imageReader = reader
        }
        Log.i(TAG, "Screen turned, recording at ${size.x}x${size.y}")
    }

    private fun newReader(size: Point) = ImageReader.newInstance(size.x, size.y, PixelFormat.RGBA_8888, 2)

    private companion object {
        const val TAG = "ScreenDetector"
    }
}
