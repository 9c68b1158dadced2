package com.galmerix.autoclick

import android.app.Activity
import model.DetectorModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import testing.detachApp
import testing.startApp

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
    fun close() = detachApp()

    @Test
    fun grantedCaptureStartsTheScreenRecord() {
        startApp(Activity.RESULT_OK)
        assertEquals(true, DetectorModel.instance!!.screenDetector.recording.value)
    }

    @Test
    fun refusedCaptureStartsNothing() {
        startApp(Activity.RESULT_CANCELED)
        assertEquals(false, DetectorModel.instance!!.screenDetector.recording.value)
    }
}
