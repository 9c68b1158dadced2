package region

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * A requested capture: the area of the screen to crop, and who gets the bitmap.
 */
class CaptureArea(@JvmField val area: Rect, @JvmField val callback: (Bitmap) -> Unit)
