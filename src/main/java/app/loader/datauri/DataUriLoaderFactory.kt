/*
 * Gives Glide a fresh DataUriLoader for String models; the multi-factory goes unused.
 */
package app.loader.datauri

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory

class DataUriLoaderFactory : ModelLoaderFactory<String, Any> {
  override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, Any> {
    return DataUriLoader()
  }

  /**
   * The factory holds no state, so there is nothing to release.
   */
  override fun teardown() {}
}
