/*
 * Lets Glide accept string models starting with the data: prefix, sending each one to a
 * DataUriFetcher keyed by the full string.
 */
package app.loader.datauri

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoader.LoadData
import com.bumptech.glide.signature.ObjectKey

/**
 * A [ModelLoader] that loads data: URIs.
 */
class DataUriLoader : ModelLoader<String, Any> {
  override fun handles(model: String): Boolean {
    return isDataUri(model)
  }

  override fun buildLoadData(model: String, width: Int, height: Int, options: Options): LoadData<Any> {
    // Keying on the whole model string lets identical data URIs share cache entries.
    return LoadData(ObjectKey(model), DataUriFetcher(model))
  }

  fun isDataUri(model: String): Boolean {
    // The prefix check is case-sensitive, so a model starting with "DATA:" is not handled.
    return model.startsWith("data:")
  }
}
