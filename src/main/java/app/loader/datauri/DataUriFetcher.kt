package app.loader.datauri

import android.util.Base64
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Decodes a data: URI's payload (what follows the first comma) and hands Glide the bytes: base64
 * when the header ends in ";base64", else percent-encoded text. Bad input goes to onLoadFailed.
 */
class DataUriFetcher(private val model: String) : DataFetcher<Any> {
  override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Any>) {
    val bytes = try {
      decode()
    } catch (e: Exception) {
      callback.onLoadFailed(e)
      return
    }
    callback.onDataReady(ByteBuffer.wrap(bytes))
  }

  private fun decode(): ByteArray {
    val comma = model.indexOf(',')
    require(comma >= 0) { "data: URI without a comma: $model" }
    val payload = model.substring(comma + 1)
    if (model.substring(0, comma).endsWith(";base64")) return Base64.decode(payload, Base64.DEFAULT)
    val out = ByteArrayOutputStream()
    var i = 0
    while (i < payload.length) {
      if (payload[i] == '%') {
        out.write(payload[i + 1].digitToInt(16) * 16 + payload[i + 2].digitToInt(16))
        i += 3
      } else {
        out.write(payload[i].toString().toByteArray())
        i++
      }
    }
    return out.toByteArray()
  }

  override fun cleanup() {}

  override fun cancel() {}

  // ByteBuffer, for which Glide has bitmap decoders and a disk-cache encoder.
  @Suppress("UNCHECKED_CAST")
  override fun getDataClass(): Class<Any> = ByteBuffer::class.java as Class<Any>

  override fun getDataSource(): DataSource = DataSource.LOCAL
}
