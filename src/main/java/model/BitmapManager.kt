/*
 * Persists bitmaps as raw pixel files in one directory and keeps recently used ones in an
 * in-memory LRU cache keyed by file name. saveBitmap names each file after a hash of its pixels,
 * so identical pixels map to one file. loadBitmap needs the width and height passed back in
 * because the file holds only pixels. getInstance shares one manager rooted in the app's files
 * directory.
 */
package model

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.util.LruCache
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.ByteBuffer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BitmapManager(private val directory: File) {

    /**
     * The budget is half the maximum heap in KB, matching sizeOf: a 256 MiB heap gives 131072 KB,
     * and a 100x100 ARGB_8888 bitmap counts as 40000/1024 = 39 KB.
     */
    private val cache = SizedLruCache(((Runtime.getRuntime().maxMemory() / 1024).toInt() * 0.5).toInt())

    private class SizedLruCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {
        override fun sizeOf(key: String, bitmap: Bitmap) = bitmap.byteCount / 1024
    }

    suspend fun saveBitmap(bitmap: Bitmap): String {
        val rawBitmap = ByteBuffer.allocateDirect(bitmap.byteCount)
        bitmap.copyPixelsToBuffer(rawBitmap)

        // Rewind the buffer so the hash and the written data cover all pixels.
        rawBitmap.position(0)

        val name = "Condition_${rawBitmap.hashCode()}"
        val file = File(directory, name)

        // An existing file with this name is kept as is, so saving the same pixels twice writes
        // only once.
        if (!file.exists()) {
            Log.d(BitmapManager::class.simpleName, "Saving $name")
            withContext(Dispatchers.IO) {
                FileOutputStream(file).use {
                    it.channel.write(rawBitmap)
                }
            }
        }

        cache.put(name, bitmap)
        return name
    }

    suspend fun loadBitmap(path: String, width: Int, height: Int): Bitmap? {
        val cachedBitmap = cache[path]
        if (cachedBitmap != null) {
            return cachedBitmap
        }

        val file = File(directory, path)
        if (!file.exists()) {
            Log.e(BitmapManager::class.simpleName, "Invalid path $path, bitmap file can't be found.")
            return null
        }

        return withContext(Dispatchers.IO) {
            FileInputStream(file).use {
                Log.d(BitmapManager::class.simpleName, "Loading $path")
                val rawBitmap = ByteBuffer.allocateDirect(it.channel.size().toInt())
                it.channel.read(rawBitmap)
                rawBitmap.position(0)

                // The saved pixels are copied into an ARGB_8888 bitmap of the given size, so width
                // and height must be those of the saved bitmap.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                bitmap.copyPixelsFromBuffer(rawBitmap)
                cache.put(path, bitmap)
                bitmap
            }
        }
    }

    fun deleteFiles(paths: List<String>) {
        for (path in paths) {
            val file = File(directory, path)
            if (!file.exists()) {
                continue
            }

            Log.d(BitmapManager::class.simpleName, "Deleting $path")
            file.delete()
        }
    }

    companion object {

        @Volatile
        private var instance: BitmapManager? = null

        fun getInstance(context: Context): BitmapManager {
            return (instance ?: synchronized(this) {
                // The first caller's context fixes the directory; contexts passed by later callers
                // are ignored.
                instance ?: BitmapManager(context.filesDir).also { instance = it }
            })
        }
    }
}
