/*
 * Starts the app. On creation it attaches the single DetectorModel, then asks the system for
 * screen-capture consent. When the answer to that request is a grant with data, the model's
 * ScreenDetector starts recording from this activity. A refusal or missing data only logs a
 * warning.
 */
package com.galmerix.autoclick

import android.app.Activity
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import android.util.Log
import model.DetectorModel

/**
 * Attaches the detector model and asks for the screen capture; the model records the screen once
 * it is granted.
 */
class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i(TAG, "MainActivity created")
        DetectorModel.attach(this)
        Log.i(TAG, "Detector model attached")
        startActivityForResult(getSystemService(MediaProjectionManager::class.java).createScreenCaptureIntent(), SCREEN_CAPTURE_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != SCREEN_CAPTURE_REQUEST) return
        if (resultCode == RESULT_OK && data != null) {
            // The model was attached in onCreate, so instance is set by the time this result
            // arrives.
            DetectorModel.instance!!.screenDetector.startScreenRecord(this, resultCode, data)
        } else {
            Log.w(TAG, "Screen capture refused")
        }
    }

    private companion object {
        const val TAG = "MainActivity"
        const val SCREEN_CAPTURE_REQUEST = 1
    }
}
