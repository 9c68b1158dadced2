package testing

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.db.Database
import com.galmerix.autoclick.MainActivity
import model.DetectorModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import projection.ScreenCaptureGrant
import java.util.concurrent.Executors

/** Idles the main looper until done() holds, or fails after about five seconds. */
fun idleUntil(what: String, done: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out waiting for $what")
}

/** Observes the LiveData until its value meets the condition, and returns that value. */
fun <T> LiveData<T>.awaitValue(condition: (T) -> Boolean): T {
    var last: T? = null
    val observer = Observer<T> { last = it }
    observeForever(observer)
    try {
        idleUntil("a value of the LiveData, last $last") { last?.let(condition) == true }
        return last!!
    } finally {
        removeObserver(observer)
    }
}

/** Runs blocking database calls off the main thread, as Room asks. */
fun <T> offMain(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

/** The app's singletons outlive a test in Robolectric's sandbox: forget them. */
fun detachApp() {
    DetectorModel.instance = null
    Database.instance?.close()
    Database.instance = null
}

/** Starts the app as the start command does, answering its capture request with resultCode. */
fun startApp(resultCode: Int) {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val request = shadowOf(activity).nextStartedActivityForResult
    shadowOf(activity).receiveResult(request.intent, resultCode, ScreenCaptureGrant.grant())
    shadowOf(Looper.getMainLooper()).idle()
}
