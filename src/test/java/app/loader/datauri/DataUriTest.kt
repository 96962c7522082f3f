/*
 * Checks the data URI loader and fetcher. A PNG with no media type decodes through Glide, only the
 * lower-case scheme is accepted, base64 and percent-encoded payloads decode, and malformed ones
 * fail.
 */
package app.loader.datauri

import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.data.DataFetcher
import java.nio.ByteBuffer
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode lets Robolectric decode real bitmaps, so the decoded width and height can
 * be checked.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DataUriTest {
    private val png = "iVBORw0KGgoAAAANSUhEUgAAAAMAAAACCAIAAAASFvFNAAAAEElEQVR42mP4z8AAQQxwFgBB0gX7b/EWxwAAAABJRU5ErkJggg=="

    @Test
    fun pngDataUriLoadsThroughGlide() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Prepending puts this factory ahead of Glide's built-in loaders for String models.
        Glide.get(context).registry.prepend(String::class.java, Any::class.java, DataUriLoaderFactory())
        // no media type: Glide's own data:image loader can't take it, so only DataUriFetcher can
        val future = Executors.newSingleThreadExecutor().submit<Bitmap> {
            Glide.with(context).asBitmap().load("data:;base64,$png").submit().get(20, TimeUnit.SECONDS)
        }
        // The load runs on another thread while this loop idles the paused Robolectric main looper
        // until it finishes. Without idling, the load would stay stuck until the 20 second
        // timeout.
        while (!future.isDone) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        assertEquals(3 to 2, future.get().run { width to height })
    }

    @Test
    fun loaderHandlesLowerCaseDataSchemeOnly() {
        assertTrue(DataUriLoader().handles("data:,x"))
        assertFalse(DataUriLoader().handles("DATA:,x"))
    }

    @Test
    fun fetcherDecodesBase64AndPercentEncodedPayloadsAndFailsOnMalformedOnes() {
        assertEquals("hi there", fetch("data:text/plain;base64,aGkgdGhlcmU="))
        assertEquals("hi there!", fetch("data:text/plain,hi%20there%21"))
        assertTrue(fetch("data:text/plain,%2") is Exception)
        assertTrue(fetch("data:text/plain;base64,abcde") is Exception)
        // With no comma there is no payload, so this must fail too.
        assertTrue(fetch("data:text/plain") is Exception)
    }

    /**
     * The result is read as soon as loadData returns, so this helper relies on the callback firing
     * synchronously. It returns either the payload as text or the Exception.
     */
    private fun fetch(uri: String): Any? {
        var result: Any? = null
        DataUriFetcher(uri).loadData(Priority.NORMAL, object : DataFetcher.DataCallback<Any> {
            override fun onDataReady(data: Any?) { result = String((data as ByteBuffer).array()) }
            override fun onLoadFailed(e: Exception) { result = e }
        })
        return result
    }
}
