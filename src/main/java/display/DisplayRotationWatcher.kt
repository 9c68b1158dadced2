/*
 * Tracks the default display's orientation and calls a listener when a configuration-change
 * broadcast shows it switched between portrait and landscape. The receiver compares each new value
 * against the stored orientation, so broadcasts that change other settings are ignored.
 * startListening registers the receiver, stopListening unregisters it, and only one listener is
 * held at a time.
 */
package display

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Point
import android.hardware.display.DisplayManager
import android.os.Build
import android.view.Display
import android.view.Surface
import android.view.WindowManager

class DisplayRotationWatcher(private val context: Context) {

    private val display = context.getSystemService(DisplayManager::class.java).getDisplay(Display.DEFAULT_DISPLAY)
    private val size = Point()
    /**
     * Declared after display so that computeOrientation can read it during initialisation.
     */
    private var orientation = computeOrientation()
    private val receiver = RotationReceiver()
    private var listener: (() -> Unit)? = null

    // Maps the display rotation to an orientation: portrait, landscape, or undefined if unknown.
    fun computeOrientation() = when (display.rotation) {
        Surface.ROTATION_90 -> Configuration.ORIENTATION_LANDSCAPE
        Surface.ROTATION_270 -> Configuration.ORIENTATION_LANDSCAPE
        Surface.ROTATION_180 -> Configuration.ORIENTATION_PORTRAIT
        Surface.ROTATION_0 -> Configuration.ORIENTATION_PORTRAIT
        else -> Configuration.ORIENTATION_UNDEFINED
    }

    /**
     * Fills and returns the same Point on every call, so a later call overwrites the values an
     * earlier caller still holds.
     */
    fun getRealSize(): Point {
        display.getRealSize(size)
        return size
    }

    fun startListening(listener: () -> Unit) {
        if (listener == this.listener) {
            return
        }

        // Unregisters the receiver of any previous listener first, so the receiver is never
        // registered twice; passing the current listener again already returned above.
        stopListening()
        this.listener = listener
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED))
    }

    fun stopListening() {
        // A second call, or a call before startListening, does nothing.
        if (listener != null) {
            context.unregisterReceiver(receiver)
            listener = null
        }
    }

    private inner class RotationReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val newOrientation = computeOrientation()
            if (orientation != newOrientation) {
                orientation = newOrientation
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
