/*
 * Tests the database support code on the real app database under Robolectric: StatementWriter
 * binding and row counts, the lock of a shared compiled statement, DelegatingDb with the DbOp
 * readers over its wrapped connection, the main-thread reset of an ObserverTracker, and
 * SerialExecutor's ordering. Database work runs through offMain, and each test ends with
 * detachApp.
 */
package app.db

import android.database.sqlite.SQLiteConstraintException
import android.os.Handler
import android.os.Looper
import android.util.Pair
import androidx.sqlite.db.SupportSQLiteStatement
import data.Scenario
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.detachApp
import testing.offMain
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class DatabaseSupportTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = Database.getInstance(app)

    @After
    fun close() = detachApp()

    /** Binds a scenario's name, then its id. */
    private fun writer(sql: String) = object : StatementWriter<Scenario>(db, 0) {
        override fun createQuery() = sql

        override fun bind(statement: SupportSQLiteStatement, obj: Scenario) {
            // Placeholder 1 takes the name and 2 the id, so every query here lists name before id.
            statement.bindString(1, obj.name!!)
            statement.bindLong(2, obj.id)
        }
    }

    private fun names() = db.openHelper.readableDatabase.query("SELECT name FROM scenario_table ORDER BY id").use {
        // Steps the cursor until moveToNext fails, giving every name in id order.
        generateSequence { if (it.moveToNext()) it.getString(0) else null }.toList()
    }

    @Test
    fun statementWriterWritesAndCounts() = offMain {
        val insert = writer("INSERT INTO scenario_table (name, id) VALUES (?, ?)")
        insert.executeAll(listOf(Scenario(1, "a"), Scenario(2, "b")))
        val rename = writer("UPDATE scenario_table SET name = ? WHERE id = ?")
        assertEquals(1, rename.executeAndCount(Scenario(1, "c")))
        assertEquals(0, rename.executeAndCount(Scenario(3, "none")))
        // Only id 2 exists, so the batch counts 1 changed row.
        assertEquals(1, rename.executeAllAndCount(listOf(Scenario(2, "d"), Scenario(3, "none"))))
        assertEquals(listOf("c", "d"), names())
    }

    @Test
    fun sharedStatementIsHandedOutWhileFreeAndReleasedOnFailure() = offMain {
        val insert = writer("INSERT INTO scenario_table (name, id) VALUES (?, ?)")
        // The first acquire takes the free lock and gets the cached statement; the second finds
        // the lock held.
        val cached = insert.acquire()
        val own = insert.acquire()
        assertNotSame(cached, own)
        // Releasing the caller's own statement leaves the lock held.
        insert.release(own)
        assertTrue(insert.lock.get())
        insert.release(cached)
        assertSame(cached, insert.acquire())
        insert.release(cached)
        insert.executeAndCount(Scenario(1, "a"))
        // Id 1 exists, so this insert throws, and the lock being free afterwards shows the
        // statement is released on failure too.
        assertThrows(SQLiteConstraintException::class.java) { insert.executeAndCount(Scenario(1, "again")) }
        assertFalse(insert.lock.get())
        assertSame(cached, insert.acquire())
    }

    @Test
    fun delegatingDbWrapsTheAppDatabase() = offMain {
        val delegating = DelegatingDb()
        delegating.delegate = db
        // The connection comes from the app database, so the DbOp readers see its file.
        delegating.connection = db.getConnection() as DelegatingDb.WrappedConnection
        assertEquals("click_database", delegating.databaseName)
        val connection = delegating.getConnection()
        val path = app.getDatabasePath("click_database").path
        assertEquals(listOf(Pair("main", path)), DbOp.attachedDatabases.convert(connection))
        assertEquals(true, DbOp.integrityCheck.convert(connection))
        assertEquals(path, DbOp.filePath.convert(connection))
        // Turning write-ahead logging off and on through the wrapper shows in what the connection
        // reports.
        delegating.setWriteAheadLoggingEnabled(false)
        assertEquals(false, DbOp.walEnabled.convert(connection))
        delegating.setWriteAheadLoggingEnabled(true)
        assertEquals(true, DbOp.walEnabled.convert(connection))
        // insert yields the new row's id, 7, and updateDelete yields the number of rows removed,
        // 1.
        assertEquals(7L, DbOp.insert.convert(db.compileStatement("INSERT INTO scenario_table (id, name) VALUES (7, 'x')")))
        assertEquals(1, DbOp.updateDelete.convert(db.compileStatement("DELETE FROM scenario_table WHERE id = 7")))
        delegating.close()
        assertFalse(db.isOpen)
    }

    @Test
    fun trackerResetOnTheMainThread() {
        val tracker = ObserverTracker(3)
        tracker.pendingSync = true
        tracker.state.flags.fill(true)
        // The main looper is idled so the posted reset has run before the asserts.
        Handler(Looper.getMainLooper()).post(MainThreadRunnable(tracker))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(tracker.pendingSync)
        assertArrayEquals(BooleanArray(3), tracker.state.flags)
        assertTrue(tracker.state.dirty)
    }

    @Test
    fun serialExecutorRunsOneAtATimeInOrderPastAThrow() {
        // Each handed-in task runs on a fresh thread and its throw is caught there, so any
        // ordering comes from SerialExecutor alone.
        val threads = Executor { task -> Thread { runCatching { task.run() } }.start() }
        val serial = SerialExecutor(threads)
        val order = Collections.synchronizedList(mutableListOf<Int>())
        val running = AtomicInteger()
        val most = AtomicInteger()
        val done = CountDownLatch(5)
        for (i in 0 until 5) {
            serial.execute {
                try {
                    // most keeps the highest count of tasks running at once, and a final value of
                    // 1 means none overlapped.
                    most.accumulateAndGet(running.incrementAndGet(), ::maxOf)
                    Thread.sleep(5)
                    order.add(i)
                    running.decrementAndGet()
                    // Tasks 3 and 4 still run, which shows a throw does not stall the queue.
                    if (i == 2) throw IllegalStateException("task 2 fails")
                } finally {
                    // Counted down in finally so the throwing task is counted too.
                    done.countDown()
                }
            }
        }
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals(listOf(0, 1, 2, 3, 4), order)
        assertEquals(1, most.get())
    }
}
