// Stand-in for Expo modules core's shared objects (host): a native object that JS holds by id, and a
// shared object that references another native object.
package expo.modules.kotlin.sharedobjects

open class SharedObject

open class SharedRef<T : Any>(private val ref: T) : SharedObject() {
  /** The referenced native object. */
  fun f1(): T = ref
}
