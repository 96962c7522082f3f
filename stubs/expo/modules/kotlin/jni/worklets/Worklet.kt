// Stand-in for Expo modules core's Worklet (host): a JS function that runs synchronously on the UI
// thread; here a Kotlin function plays the JS function.
package expo.modules.kotlin.jni.worklets

class Worklet(private val function: (Array<out Any?>) -> Any?) {
  fun run(vararg args: Any?): Any? = function(args)
}
