/*
 * Runs viewability tasks through a TaskQueue to two ad slots whose WebViews record each script
 * they are asked to evaluate rather than running it. The hub holds these slots from construction
 * until after the test. run enqueues the tasks, then idles until no task is current, so the
 * asserts see every send.
 */
package app.task

import ads.AdSlot
import android.webkit.ValueCallback
import android.webkit.WebView
import bridge.AdSessionHub
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import session.AdSession
import session.AdSession.VisibilityState.AD_STATE_NOTVISIBLE
import session.AdSession.VisibilityState.AD_STATE_VISIBLE
import testing.idleUntil
import walker.ViewabilityHost

@RunWith(RobolectricTestRunner::class)
class ViewabilityTaskTest {
    private val host = ViewabilityHost()
    private val queue = TaskQueue()

    /** What each ad's script was sent: slot id and call, in order. */
    private val sent = mutableListOf<Pair<String, String>>()

    private fun slot(id: String) = AdSlot(id, AdSession(object : WebView(RuntimeEnvironment.getApplication()) {
        override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
            sent += id to script
        }
    }))

    private val a = slot("a")
    private val b = slot("b")

    init {
        AdSessionHub.instance = AdSessionHub().apply { slots += listOf(a, b) }
    }

    @After
    fun forgetHub() {
        AdSessionHub.instance = null
    }

    private fun snapshot(views: Int) = JSONObject().put("views", views).put("root", JSONObject().put("id", "root"))

    /**
     * Expected calls wrap the snapshot as a quoted JSON string, the way the tasks send it.
     */
    private fun call(snapshot: JSONObject) = "setNativeViewHierarchy(${JSONObject.quote(snapshot.toString())})"

    private fun run(vararg tasks: QueuedTask) {
        tasks.forEach(queue::enqueue)
        idleUntil("the queue to empty") { queue.current == null }
    }

    @Test
    fun queueSendsChangedSnapshotsInTheOrderQueued() {
        run(
            ViewabilityShowTask(host, hashSetOf("a"), snapshot(1), 100),
            ViewabilityShowTask(host, hashSetOf("a", "b"), snapshot(1), 100),
            ViewabilityShowTask(host, hashSetOf("b"), snapshot(2), 100),
            ClearTask(host),
            ViewabilityShowTask(host, hashSetOf("a", "b"), snapshot(2), 100),
        )
        val one = call(snapshot(1))
        val two = call(snapshot(2))
        // Task two repeats snapshot 1 and sends nothing, even to b. Task three's new snapshot goes
        // to b, and after ClearTask snapshot 2 goes to both again.
        assertEquals(listOf("a" to one, "b" to two, "a" to two, "b" to two), sent)
        assertEquals(listOf(AD_STATE_VISIBLE, AD_STATE_VISIBLE), listOf(a.session.state, b.session.state))
    }

    @Test
    fun checkSkipsSessionsNotVisibleOrUpdatedLater() {
        b.session.lastUpdateTime = 200
        // b was updated at 200, after this check's timestamp of 100. So only a is sent, a is
        // marked not visible, and b's state stays null.
        run(ViewabilityCheckTask(host, hashSetOf("a", "b"), snapshot(1), 100))
        assertEquals(listOf("a" to call(snapshot(1))), sent)
        assertEquals(listOf(AD_STATE_NOTVISIBLE, null), listOf(a.session.state, b.session.state))
        // 300 is later than b's update, so b gets snapshot 2, while a, now not visible, is
        // skipped.
        run(ViewabilityCheckTask(host, hashSetOf("a", "b"), snapshot(2), 300))
        assertEquals(listOf("a" to call(snapshot(1)), "b" to call(snapshot(2))), sent)
    }
}
