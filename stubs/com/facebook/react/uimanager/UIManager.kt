// Stand-in for React Native's UI manager helpers (com.facebook.react.uimanager): a view's event
// dispatcher and surface, pixel conversion with the display density, and Fabric's state wrapper.
package com.facebook.react.uimanager

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.EventDispatcher

/** The context React Native gives the views of one surface. */
class ThemedReactContext(reactApplicationContext: ReactApplicationContext, base: Context, val surfaceId: Int) :
    ReactContext(base, reactApplicationContext.eventDispatcher)

object UIManagerHelper {
    @JvmStatic fun getEventDispatcherForReactTag(context: ReactContext, reactTag: Int): EventDispatcher? =
        context.eventDispatcher

    @JvmStatic fun getSurfaceId(context: Context): Int = (context as? ThemedReactContext)?.surfaceId ?: -1
}

object PixelUtil {
    private val metrics get() = Resources.getSystem().displayMetrics

    @JvmStatic fun toDIPFromPixel(value: Float): Float = value / metrics.density

    @JvmStatic fun toPixelFromSP(value: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, metrics)
}

/** Fabric's link from a view to its shadow node's state. */
interface StateWrapper {
    fun updateState(map: WritableMap)
}
