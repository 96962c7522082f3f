// Stand-in for Expo modules core's Compose view pieces (host): the view definition builder
// (ViewDefinitionBuilder), a view's named prop or event handle (ConcreteViewProp) and the scope a view's
// content is drawn in (FunctionalComposableScope), which sends events to the JS side and gives the parent
// layout scopes that modifiers resolve against.
package expo.modules.kotlin.views

import android.view.View
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

class ViewDefinitionBuilder<ViewType : View>(val name: String) {
  /** The names of the props and events registered for the view. */
  val propNames = mutableListOf<String>()
  internal var content: (@Composable (FunctionalComposableScope<*>, Any?) -> Unit)? = null

  /** Draws the view's content for [props], as the host does when it renders the view. */
  @Composable
  fun Content(scope: FunctionalComposableScope<*>, props: Any?) = content!!(scope, props)
}

/** A named prop or event of a view; the host hands each non-null value JS sets for the prop to [setter]. */
class ConcreteViewProp<ViewType, ValueType>(val name: String, val setter: (ValueType & Any) -> Unit)

class FunctionalComposableScope<Props>(
  /** The JS side: receives each event's name and payload. */
  private val sendToJs: (event: String, payload: Any) -> Unit,
  val rowScope: RowScope? = null,
  val columnScope: ColumnScope? = null,
  val boxScope: BoxScope? = null,
) {
  fun invoke(event: ConcreteViewProp<*, *>, payload: Any) = sendToJs(event.name, payload)
}
