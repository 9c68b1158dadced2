/*
 * Tests DetectorModel end to end under Robolectric. startApp launches the main activity and
 * answers its screen-capture request with a result code, setScenario points the model at a
 * scenario, and CaptureHost.requestCapture asks for a bitmap that arrives later through the main
 * looper. Frames are drawn by hand onto the model's virtual display surface, so each capture has
 * known pixels. detachApp runs after every test, because the singletons would otherwise carry over
 * into the next one.
 */
package model

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.os.Looper
import android.util.Log
import app.db.Database
import app.db.MainThreadRunnable
import capture.CaptureHost
import com.galmerix.autoclick.database.room.ClickScenarioDao
import data.Click
import data.ClickWithConditions
import data.Condition
import data.Scenario
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import testing.detachApp
import testing.idleUntil
import testing.startApp

@RunWith(RobolectricTestRunner::class)
class DetectorModelTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun close() = detachApp()

    /**
     * A getter rather than a stored field, because startApp creates the instance and detachApp
     * clears it; reading it before startApp fails at once on the non-null assertion.
     */
    private val model get() = DetectorModel.instance!!

    /** The host's part: draws a red screen with a blue 10x10 square at its top left corner. */
    private fun drawFrame() {
        // The tests draw only after startApp(RESULT_OK), once capture was granted and the virtual
        // display exists.
        val surface = model.screenDetector.virtualDisplay!!.surface
        val canvas = surface.lockHardwareCanvas()
        canvas.drawColor(Color.RED)
        // The rectangle spans pixels 0 to 9, so (5, 5) is inside the blue square.
        canvas.drawRect(0f, 0f, 10f, 10f, Paint().apply { color = Color.BLUE })
        surface.unlockCanvasAndPost(canvas)
    }

    private fun capture(): CaptureHost {
        val host = CaptureHost(app)
        host.requestCapture()
        // This runs only the work already queued by the request; the bitmap may come later, which
        // is why awaitCapture polls.
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    private fun awaitCapture(): Bitmap {
        // The frame is posted before the request so that the capture sees these pixels rather than
        // an empty surface.
        drawFrame()
        val host = capture()
        // idleUntil keeps draining the looper and sleeping, and fails after about five seconds if
        // no capture arrives.
        idleUntil("a capture") { host.lastCapture != null }
        return host.lastCapture!!
    }

    @Test
    fun addedClickIsStoredInTheModelsScenario() = runBlocking {
        startApp(Activity.RESULT_CANCELED)
        model.setScenario(Scenario(3, "scenario"))
        val conditions = listOf(Condition("a", 0, 0, 8, 8, 8, 8, 3), Condition("b", 8, 8, 16, 16, 8, 8, 4))
        // The click is passed with id 0 and scenario 0, while the expected row has scenario 3, so
        // addClick must assign the model's scenario; the generated clickId is taken from the
        // stored row.
        model.addClick(ClickWithConditions(Click(0, 0, "tap", 1, 5, 5, 5, 5, 0, 100, 1), conditions))
        val stored = ClickScenarioDao(Database.getInstance(app)).getClicksWithConditions(3).single()
        assertEquals(Click(stored.click.clickId, 3, "tap", 1, 5, 5, 5, 5, 0, 100, 1), stored.click)
        // Sorting by path removes any dependence on storage order; "a" before "b" restores the
        // input order.
        assertEquals(conditions, stored.conditions.sortedBy { it.path })
    }

    @Test
    fun captureHandsTheHostTheWholeScreen() {
        startApp(Activity.RESULT_OK)
        model.setScenario(Scenario(1, "scenario"))
        val bitmap = awaitCapture()
        // A size of 320x470 equals the default screen, so the whole display is captured; (319,
        // 469) is the last pixel, far from the blue square.
        assertEquals(listOf(320, 470), listOf(bitmap.width, bitmap.height))
        assertEquals(Color.BLUE, bitmap.getPixel(5, 5))
        assertEquals(Color.RED, bitmap.getPixel(319, 469))
    }

    @Test
    fun afterATurnToLandscapeTheCaptureIsLandscape() {
        startApp(Activity.RESULT_OK)
        model.setScenario(Scenario(1, "scenario"))
        // This performs the same turn as in the rotation watcher test, before the frame is drawn,
        // so the model sees landscape when it captures.
        RuntimeEnvironment.setQualifiers("+land")
        app.sendBroadcast(Intent(Intent.ACTION_CONFIGURATION_CHANGED))
        shadowOf(Looper.getMainLooper()).idle()
        val bitmap = awaitCapture()
        assertEquals(listOf(470, 320), listOf(bitmap.width, bitmap.height))
        assertEquals(Color.RED, bitmap.getPixel(469, 319))
    }

    @Test
    fun requestsAreDroppedUntilAScenarioIsSetAndTheScreenRecorded() {
        // Before any start there is no model, and running this request throws instead of being
        // dropped.
        assertThrows(IllegalStateException::class.java) { MainThreadRunnable(CaptureHost(app)).run() }

        startApp(Activity.RESULT_OK)
        // Capture is granted but no scenario is set, so the request is dropped and the model logs
        // exactly one message.
        assertNull(capture().lastCapture)
        assertEquals("The model is not initialized", ShadowLog.getLogsForTag("DetectorModel").single().msg)
        // Clearing the model lets the second start build a fresh one.
        detachApp()
        // Refusing capture leaves recording unstarted, so even with a scenario set the request
        // ends in a ScreenDetector warning.
        startApp(Activity.RESULT_CANCELED)
        model.setScenario(Scenario(1, "scenario"))
        assertNull(capture().lastCapture)
        val warning = ShadowLog.getLogsForTag("ScreenDetector").single { it.type == Log.WARN }
        assertEquals("captureArea: Screen record is not started.", warning.msg)
    }
}
