/*
 * Named callable type that forwards each Bitmap to the wrapped function.
 */
package model

import android.graphics.Bitmap

class BitmapCallback(private val callback: ((Bitmap) -> Unit)) : (Bitmap) -> Unit by callback
