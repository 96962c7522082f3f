/*
 * Sends debug, info, warning and error messages to standard output when the JUnit Test class can
 * be loaded, or to android.util.Log otherwise. Each message is tagged with an AudioStudio prefix
 * plus the caller-supplied class name. The JUnit check runs once and every later call reuses its
 * result.
 */
package ok

import android.util.Log

object AudioLogger {

    // Lazy Initialization: Determines JUnit presence only once.
    // Checks if the JUnit library is present in the test environment.
    private val junitAvailable: Boolean by lazy {
        try {
            // Any classpath that contains JUnit counts as a test run, whether or not a test is
            // actually running.
            Class.forName("org.junit.Test")
            true
        } catch (ignored: ClassNotFoundException) {
            false
        }
    }

    private fun isJUnitAvailable(): Boolean = junitAvailable

    // Under JUnit, messages go to stdout; otherwise to android.util.Log.
    fun debug(className: String, message: String) {
        if (isJUnitAvailable()) {
            // Follows logcat's level/tag layout, so debug("Rec", "start") prints
            // D/AudioStudio:Rec: start.
            println("D/AudioStudio:$className: $message")
        } else {
            Log.d("AudioStudio:$className", message)
        }
    }

    fun info(className: String, message: String) {
        if (isJUnitAvailable()) {
            println("I/AudioStudio:$className: $message")
        } else {
            Log.i("AudioStudio:$className", message)
        }
    }

    fun warn(className: String, message: String, throwable: Throwable? = null) {
        if (isJUnitAvailable()) {
            println("W/AudioStudio:$className: $message")
            // The stack trace goes to stderr, so it can appear out of order with the stdout line
            // above.
            throwable?.printStackTrace()
        } else {
            Log.w("AudioStudio:$className", message, throwable)
        }
    }

    fun error(className: String, message: String, throwable: Throwable? = null) {
        if (isJUnitAvailable()) {
            println("E/AudioStudio:$className: $message")
            throwable?.printStackTrace()
        } else {
            Log.e("AudioStudio:$className", message, throwable)
        }
    }
}
