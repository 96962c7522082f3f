// Stand-in for Expo modules core's app context (host): holds the shared objects that JS refers to by id.
package expo.modules.kotlin

import expo.modules.kotlin.sharedobjects.SharedObject

class AppContext {
  val sharedObjects = mutableMapOf<Int, SharedObject>()

  /** Registers [sharedObject] and gives the id JS uses for it. */
  fun register(sharedObject: SharedObject): Int = (sharedObjects.size + 1).also { sharedObjects[it] = sharedObject }
}
