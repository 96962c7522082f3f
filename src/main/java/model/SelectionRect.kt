package model

/** A rectangle in density-independent pixels, relative to the input view. */
data class SelectionRect(val x: Float, val y: Float, val width: Float, val height: Float)
