// Stand-in for Expo modules core's ExpectedType (host): the kind of value a converter expects from JS.
package expo.modules.kotlin.jni

data class ExpectedType(val jsType: String)
