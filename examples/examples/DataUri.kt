package examples

import android.content.Context
import android.graphics.Bitmap
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import app.loader.datauri.DataUriLoaderFactory
import com.bumptech.glide.Glide
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.robolectric.Shadows.shadowOf

/**
 * app.loader.datauri: args = one data: URI (its ';' are joined back). The host registers
 * DataUriLoaderFactory with Glide and loads the URI through Glide: an image as a bitmap, else the bytes.
 */
object DataUri : Example {
    override fun run(args: List<String>, rule: ComposeTestRule) {
        val uri = args.joinToString(";").ifEmpty { "data:text/plain,hello%20world" }
        val context = ApplicationProvider.getApplicationContext<Context>()
        Glide.get(context).registry.prepend(String::class.java, Any::class.java, DataUriLoaderFactory())
        // get() waits off the main thread while the paused main Looper is idled
        val future = Executors.newSingleThreadExecutor().submit<String> {
            if (uri.startsWith("data:image/")) {
                val bitmap: Bitmap = Glide.with(context).asBitmap().load(uri).submit().get(20, TimeUnit.SECONDS)
                "bitmap ${bitmap.width}x${bitmap.height}"
            } else {
                val bytes = Glide.with(context).downloadOnly().load(uri).submit().get(20, TimeUnit.SECONDS).readBytes()
                "${bytes.size} bytes: ${String(bytes)}"
            }
        }
        while (!future.isDone) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        try {
            println(future.get())
        } catch (e: ExecutionException) {
            println("Glide failed: ${e.cause?.cause}")
        }
    }
}
