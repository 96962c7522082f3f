// Stand-in for the sign-in service client's logger (the service is not rebuilt; see README).
package com.dradalin.api.log

import android.util.Log

/** Log lines under the tag "Clerk". */
object ClerkLog {
    fun e(message: String) {
        Log.e("Clerk", message)
    }

    fun i(message: String) {
        Log.i("Clerk", message)
    }
}
