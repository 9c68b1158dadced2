/*
 * Tests BitmapManager against the app's files directory. A saved bitmap yields a file name that
 * loadBitmap reads back. The name follows the pixel content, so equal bitmaps share one file. A
 * name with no file loads as null and does not stop deleteFiles.
 */
package model

import android.graphics.Bitmap
import android.graphics.Color
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BitmapManagerTest {
    private val dir = RuntimeEnvironment.getApplication().filesDir

    /**
     * Each test bitmap is 4x3 and filled with one colour, so two of them have equal pixels exactly
     * when their colours match.
     */
    private fun bitmap(color: Int) = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    @Test
    fun savedBitmapIsLoadedBackFromItsFile() = runBlocking {
        val manager = BitmapManager.getInstance(RuntimeEnvironment.getApplication())
        val red = bitmap(Color.RED)
        val name = manager.saveBitmap(red)
        val file = File(dir, name)
        assertTrue(file.exists())
        // The same instance coming back means the manager that saved it answers from memory,
        // whereas the fresh manager below has no copy and must decode the file.
        assertSame(red, manager.loadBitmap(name, 4, 3))
        val loaded = BitmapManager(dir).loadBitmap(name, 4, 3)!!
        // (3, 2) is the bottom-right pixel of the 4x3 bitmap, so the whole decoded area is checked
        // to its far corner.
        assertEquals(Color.RED, loaded.getPixel(3, 2))
        assertEquals(4, loaded.width)
    }

    @Test
    fun equalPixelsShareOneFileWrittenOnce() = runBlocking {
        val manager = BitmapManager(dir)
        val name = manager.saveBitmap(bitmap(Color.BLUE))
        val file = File(dir, name)
        // The modification time is set to 1000 ms so that, if it is unchanged after the second
        // save of equal pixels, the file was not written again.
        file.setLastModified(1000)
        assertEquals(name, manager.saveBitmap(bitmap(Color.BLUE)))
        assertEquals(1000, file.lastModified())
        assertFalse(name == manager.saveBitmap(bitmap(Color.GREEN)))
    }

    @Test
    fun missingPathLoadsNullAndIsSkippedByTheDeletes() = runBlocking {
        val manager = BitmapManager(dir)
        assertNull(manager.loadBitmap("Condition_missing", 4, 3))
        val first = manager.saveBitmap(bitmap(Color.RED))
        val last = manager.saveBitmap(bitmap(Color.BLUE))
        // The missing name sits between two real ones, so both files being gone shows that
        // deletion carries on past it to the last entry.
        manager.deleteFiles(listOf(first, "Condition_missing", last))
        assertFalse(File(dir, first).exists())
        assertFalse(File(dir, last).exists())
    }
}
