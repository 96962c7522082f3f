// Stand-in for Expo modules core's shared objects (host): a native object that JS holds by id, and a
// shared object that references another native object.
package expo.modules.kotlin.sharedobjects

open class SharedObject

open class SharedRef<T : Any>(
  /** The referenced native object. */
  val ref: T,
) : SharedObject()
