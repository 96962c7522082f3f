// Stand-in for Yoga's measure types (com.facebook.yoga): a measured size packs width and height
// into one Long as two float bit patterns.
package com.facebook.yoga

enum class YogaMeasureMode { UNDEFINED, EXACTLY, AT_MOST }

object YogaMeasureOutput {
    @JvmStatic fun make(width: Float, height: Float): Long =
        (width.toRawBits().toLong() shl 32) or (height.toRawBits().toLong() and 0xFFFFFFFFL)

    @JvmStatic fun getWidth(measureOutput: Long): Float = Float.fromBits((measureOutput ushr 32).toInt())

    @JvmStatic fun getHeight(measureOutput: Long): Float = Float.fromBits(measureOutput.toInt())
}
