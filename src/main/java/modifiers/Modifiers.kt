package modifiers

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/**
 * Builds a Modifier from JS modifier settings, in their order, e.g. {"type": "padding", "all": 8}.
 * weight applies inside a row or column, align inside a box; elsewhere they are skipped.
 */
fun resolveModifiers(
  modifiers: List<Map<String, Any?>>?,
  row: RowScope?,
  column: ColumnScope?,
  box: BoxScope?,
): Modifier = modifiers.orEmpty().fold(Modifier as Modifier) { modifier, settings ->
  when (settings["type"]) {
    "padding" -> modifier.padding(((settings["all"] as? Number)?.toFloat() ?: 0f).dp)
    "testTag" -> modifier.testTag(settings["tag"].toString())
    "weight" -> {
      val weight = (settings["weight"] as? Number)?.toFloat() ?: 1f
      row?.run { modifier.weight(weight) } ?: column?.run { modifier.weight(weight) } ?: modifier
    }
    "align" -> box?.run { modifier.align(if (settings["alignment"] == "center") Alignment.Center else Alignment.TopStart) } ?: modifier
    else -> modifier
  }
}
