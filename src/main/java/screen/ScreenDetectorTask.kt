package screen

import android.graphics.Bitmap

/**
 * Work run on the detector's thread; kind 3 serves the pending capture.
 */
class ScreenDetectorTask(private val detector: ScreenDetector, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> capture()
        }
    }

    private fun capture() {
        // The frame is read under the lock, since a turn closes the reader; the crop and the
        // callback run outside it.
        val (capture, screen) = synchronized(detector.lock) {
            val capture = detector.pendingCapture ?: return
            detector.pendingCapture = null
            val image = detector.imageReader?.acquireNextImage() ?: return
            capture to image.use {
                val plane = it.planes[0]
                // A row may be longer than the image is wide: read whole rows, then cut them.
                val rowWidth = plane.rowStride / plane.pixelStride
                val rows = Bitmap.createBitmap(rowWidth, it.height, Bitmap.Config.ARGB_8888)
                rows.copyPixelsFromBuffer(plane.buffer)
                rows
            }
        }
        val area = capture.area
        capture.callback(Bitmap.createBitmap(screen, area.left, area.top, area.width(), area.height()))
    }
}
