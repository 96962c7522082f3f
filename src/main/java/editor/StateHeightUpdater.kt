/*
 * Pushes a changing counter into the React view state whenever TextMeasurer reports a new measured
 * size for the view's text, so the host can recalculate the height.
 */
package editor

import com.facebook.react.bridge.Arguments
import com.swmansion.enriched.markdown.input.InputView

internal class StateHeightUpdater(private val view: InputView) {
  private var heightRecalculationCounter = 0

  fun updateHeightIfNeeded() {
    if (view.stateWrapper == null) return

    val heightChanged = TextMeasurer.updateMeasurement(view.id, view.text, view.paint)
    if (heightChanged) {
      val newStateData = Arguments.createMap()
      // Post-increment makes the first value sent 0; each change sends a new number.
      newStateData.putInt("forceHeightRecalculationCounter", heightRecalculationCounter++)
      view.stateWrapper?.updateState(newStateData)
    }
  }

  fun clearMeasurementCache() {
    TextMeasurer.removeCached(view.id)
  }
}
