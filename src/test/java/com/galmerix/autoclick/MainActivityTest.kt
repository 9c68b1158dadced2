package com.galmerix.autoclick

import android.app.Activity
import android.os.Looper
import app.db.Database
import model.DetectorModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import projection.ScreenCaptureGrant

/**
 * The start: launches MainActivity and answers its screen-capture request as the consent dialog
 * would, printing the app's log (the README's start command runs it).
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun printLog() {
        ShadowLog.stream = System.out
    }

    @After
    fun detach() {
        DetectorModel.instance = null
        Database.instance?.close()
        Database.instance = null
    }

    private fun start(resultCode: Int): Boolean {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, resultCode, ScreenCaptureGrant.grant())
        shadowOf(Looper.getMainLooper()).idle()
        return DetectorModel.instance!!.screenDetector.recording.value!!
    }

    @Test
    fun grantedCaptureStartsTheScreenRecord() {
        assertEquals(true, start(Activity.RESULT_OK))
    }

    @Test
    fun refusedCaptureStartsNothing() {
        assertEquals(false, start(Activity.RESULT_CANCELED))
    }
}
