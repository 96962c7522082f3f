// Stand-in for Expo modules core's Compose view pieces (host): the view definition builder (j_2), a
// view's named prop or event handle (t_2) and the scope a view's content is drawn in (N_2), which sends
// events to the JS side and gives the parent layout scopes that modifiers resolve against.
package expo.modules.kotlin.views

import android.view.View
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

class j_2<ViewType : View>(val name: String) {
  private val propNames = mutableListOf<String>()
  internal var content: (@Composable (N_2<*>, Any?) -> Unit)? = null

  /** The names of the props and events registered for the view. */
  fun g(): MutableList<String> = propNames

  /** Draws the view's content for [props], as the host does when it renders the view. */
  @Composable
  fun Content(scope: N_2<*>, props: Any?) = content!!(scope, props)
}

/** A named prop or event of a view; the host hands each non-null value JS sets for the prop to [setter]. */
class t_2<ViewType, ValueType>(val name: String, val setter: (ValueType & Any) -> Unit)

class N_2<Props>(
  /** The JS side: receives each event's name and payload. */
  private val sendToJs: (event: String, payload: Any) -> Unit,
  private val row: RowScope? = null,
  private val column: ColumnScope? = null,
  private val box: BoxScope? = null,
) {
  fun n(event: t_2<*, *>, payload: Any) = sendToJs(event.name, payload)

  fun j(): RowScope? = row

  fun k(): ColumnScope? = column

  fun l(): BoxScope? = box
}
