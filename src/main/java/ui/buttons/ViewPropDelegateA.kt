package ui.buttons

import android.view.View
import expo.modules.kotlin.views.j_2
import expo.modules.kotlin.views.t_2
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ViewPropDelegateA<ViewType : View, ValueType : Any>(
  private val builder: j_2<ViewType>,
  private val setter: (ValueType) -> Unit
) : ReadOnlyProperty<Any?, t_2<ViewType, ValueType?>> {
  override fun getValue(
    thisRef: Any?,
    property: KProperty<*>
  ): t_2<ViewType, ValueType?> {
    // Each call of getValue records the property name with the builder before the t_2 for that name is
    // returned.
    builder.g().add(property.name)
    return t_2(property.name, setter)
  }
}
