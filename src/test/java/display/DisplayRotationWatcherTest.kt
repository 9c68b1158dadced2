/*
 * Tests DisplayRotationWatcher under Robolectric by changing resource qualifiers and broadcasting
 * a configuration change, then draining the main looper so the watcher reacts before each
 * assertion. The tests check that the listener counts only switches between portrait and landscape
 * and stops after stopListening, that getRealSize keeps refilling one Point, and that the static
 * window type is the application overlay.
 */
package display

import android.content.Intent
import android.graphics.Point
import android.os.Looper
import android.view.Surface
import android.view.WindowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay

@RunWith(RobolectricTestRunner::class)
class DisplayRotationWatcherTest {
    private val app = RuntimeEnvironment.getApplication()
    private val watcher = DisplayRotationWatcher(app)

    private fun configurationChanged() {
        app.sendBroadcast(Intent(Intent.ACTION_CONFIGURATION_CHANGED))
        // Robolectric queues broadcast delivery on the main looper, so without this idle the
        // assertions would run before any receiver saw the change.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun turn(qualifiers: String) {
        RuntimeEnvironment.setQualifiers(qualifiers)
        configurationChanged()
    }

    @Test
    fun listenerHearsTurnsBetweenPortraitAndLandscapeOnly() {
        var turns = 0
        watcher.startListening { turns++ }
        turn("+land")
        assertEquals(1, turns)
        turn("+port")
        assertEquals(2, turns)
        // A turn to 180 degrees leaves the orientation portrait, so the count staying at 2 shows
        // that such a rotation is not reported.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_180)
        configurationChanged()
        assertEquals(2, turns)
        watcher.stopListening()
        turn("+land")
        assertEquals(2, turns)
    }

    @Test
    fun realSizeFillsTheSamePoint() {
        val portrait = watcher.getRealSize()
        // 320x470 is Robolectric's default portrait screen.
        assertEquals(Point(320, 470), portrait)
        turn("+land")
        // assertSame shows that the call returns the same object, and the next line shows it was
        // overwritten with width and height swapped.
        assertSame(portrait, watcher.getRealSize())
        assertEquals(Point(470, 320), portrait)
    }

    @Test
    fun windowTypeIsTheApplicationOverlay() {
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, DisplayRotationWatcher.windowType)
    }
}
