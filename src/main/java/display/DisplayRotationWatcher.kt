package display

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import android.view.Surface
import android.view.WindowManager

/**
 * Calls the listener only when the default display turns between portrait and landscape, not on
 * every configuration change.
 */
class DisplayRotationWatcher(private val context: Context) {

    private val display = context.getSystemService(DisplayManager::class.java).getDisplay(Display.DEFAULT_DISPLAY)
    private val size = Point()
    private var rotation = computeRotation()
    private val receiver = RotationReceiver()
    private var listener: (() -> Unit)? = null

    // Maps the display rotation to an orientation: 1 for portrait, 2 for landscape, 0 if unknown.
    fun computeRotation() = when (display.rotation) {
        Surface.ROTATION_90 -> 2
        Surface.ROTATION_270 -> 2
        Surface.ROTATION_180 -> 1
        Surface.ROTATION_0 -> 1
        else -> 0
    }

    /**
     * Fills and returns the same Point on each call, so callers see it change on later calls.
     */
    fun getRealSize(): Point {
        display.getRealSize(size)
        return size
    }

    fun startListening(listener: () -> Unit) {
        if (listener == this.listener) {
            return
        }

        // Unregisters any earlier listener first, so the receiver is never registered twice.
        stopListening()
        this.listener = listener
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED))
    }

    fun stopListening() {
        if (listener != null) {
            context.unregisterReceiver(receiver)
            listener = null
        }
    }

    private inner class RotationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val newRotation = computeRotation()
            // A turn by 180 degrees keeps the same value, so it does not notify.
            if (rotation != newRotation) {
                rotation = newRotation
                listener?.invoke()
            }
        }
    }

    companion object {
        // Overlay window type: application overlay on Android O and above, phone window below.
        val windowType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        else
            WindowManager.LayoutParams.TYPE_PHONE
    }
}
