/*
 * Measures editor text for Yoga and returns width and height packed into one Long. A per-view
 * cache keyed by native id holds the last width, size, text and font settings. updateMeasurement
 * fills the cache from the live view, and measure reuses the cached size when the width matches.
 * At any other width, measure lays the cached text out again. Without a cache entry, it measures
 * the defaultValue or placeholder prop, or "I", using a fresh EditText paint. Entries stay until
 * removeCached is called.
 */
package editor

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.text.StaticLayout
import android.text.TextPaint
import androidx.appcompat.widget.AppCompatEditText
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.PixelUtil
import com.facebook.yoga.YogaMeasureMode
import com.facebook.yoga.YogaMeasureOutput
import formatting.FontResolver
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.ceil

internal object TextMeasurer {
  /**
   * Cached width, packed size and the text and font that produced them.
   */
  private data class MeasurementParams(
    val cachedWidth: Float,
    val cachedSize: Long,
    val text: CharSequence?,
    val paintParams: PaintParams,
  )

  private data class PaintParams(
    val typeface: Typeface?,
    val fontSize: Float,
  )

  private val cache = ConcurrentHashMap<Int, MeasurementParams>()

  private fun measureCached(
    context: Context,
    nativeId: Int?,
    width: Float,
    props: ReadableMap?,
  ): Long {
    if (nativeId == null) {
      return measureDefault(context, width, props)
    }

    /**
     * No cached entry: measure from props instead.
     */
    val params = cache[nativeId] ?: return measureDefault(context, width, props)
    /**
     * Exact float match; any other width triggers a new layout.
     */
    if (width == params.cachedWidth) {
      return params.cachedSize
    }

    /**
     * Only the typeface and text size are restored; other attributes of the live paint are not
     * kept.
     */
    val paint =
      TextPaint().apply {
        typeface = params.paintParams.typeface
        textSize = params.paintParams.fontSize
      }
    val size = measureTextSize(width, params.text, paint)
    /**
     * The entry now holds the new width, which later updateMeasurement calls reuse.
     */
    cache[nativeId] = MeasurementParams(width, size, params.text, params.paintParams)
    return size
  }

  private fun measureDefault(
    context: Context,
    width: Float,
    props: ReadableMap?,
  ): Long {
    // Falls back from defaultValue to placeholder to a single character, so at least one line is
    // measured.
    val displayText: String = props?.getString("defaultValue") ?: props?.getString("placeholder") ?: "I"
    // The plain text is taken from FontResolver's parse result before it is measured.
    val stripped = FontResolver.parse(displayText).plainText()
    val sizeSp = props?.getDouble("fontSize")?.toFloat() ?: 16f
    // The sp size is converted to pixels and rounded up: 16sp at density 2.625 gives 42px.
    val snappedPx = ceil(PixelUtil.toPixelFromSP(sizeSp).toDouble()).toFloat()
    val editText = AppCompatEditText(context)
    val paint =
      TextPaint(editText.paint).apply {
        textSize = snappedPx
        isAntiAlias = true
      }
    return measureTextSize(width, stripped, paint)
  }

  private fun measureTextSize(
    width: Float,
    text: CharSequence?,
    paint: TextPaint,
  ): Long {
    val content = text ?: ""
    // Negative widths are clamped to 0.
    val maxWidth = width.toInt().coerceAtLeast(0)
    val builder =
      StaticLayout
        .Builder
        .obtain(content, 0, content.length, paint, maxWidth)
        .setIncludePad(true)
        .setLineSpacing(0f, 1.0f)

    // High-quality breaking is requested only from API 29 and fallback line spacing only from API
    // 28.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      builder.setBreakStrategy(StaticLayout.BREAK_STRATEGY_HIGH_QUALITY)
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      builder.setUseLineSpacingFromFallbacks(true)
    }

    val layout = builder.build()
    val height = PixelUtil.toDIPFromPixel(layout.height.toFloat())
    // Width is taken in pixels and both dimensions are returned in dips.
    return YogaMeasureOutput.make(PixelUtil.toDIPFromPixel(width), height)
  }

  fun measure(
    context: Context,
    nativeId: Int?,
    width: Float,
    height: Float,
    heightMode: YogaMeasureMode,
    props: ReadableMap?,
  ): Long {
    val size = measureCached(context, nativeId, width, props)
    // Only AT_MOST clamps; the other modes return the measured size unchanged.
    if (heightMode != YogaMeasureMode.AT_MOST) {
      return size
    }

    // A bounded height caps the measured height.
    val resolvedWidth = YogaMeasureOutput.getWidth(size)
    val measuredHeight = YogaMeasureOutput.getHeight(size)
    // A measured height of 120dp with an AT_MOST height of 200px at density 2 is capped to 100dp.
    val clampedHeight = measuredHeight.coerceAtMost(PixelUtil.toDIPFromPixel(height))
    return YogaMeasureOutput.make(resolvedWidth, clampedHeight)
  }

  fun removeCached(nativeId: Int) {
    cache.remove(nativeId)
  }

  // Re-measures with the cached width and reports whether the size changed.
  fun updateMeasurement(
    nativeId: Int,
    text: CharSequence?,
    paint: TextPaint,
  ): Boolean {
    // With no entry, the width is 0 and the old size is 0L, so the first call almost always
    // reports a change.
    val width = cache[nativeId]?.cachedWidth ?: 0f
    val oldMeasurement = cache[nativeId]?.cachedSize ?: 0L

    val newMeasurement = measureTextSize(width, text, paint)
    val paintParams = PaintParams(paint.typeface, paint.textSize)
    cache[nativeId] = MeasurementParams(width, newMeasurement, text, paintParams)

    return newMeasurement != oldMeasurement
  }
}
