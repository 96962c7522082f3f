package ui.buttons

import android.view.View
import expo.modules.kotlin.views.ConcreteViewProp
import expo.modules.kotlin.views.ViewDefinitionBuilder
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class OtherButtonPropDelegate<ViewType : View, ValueType : Any>(
  private val builder: ViewDefinitionBuilder<ViewType>,
  private val setter: (ValueType) -> Unit
) : ReadOnlyProperty<Any?, ConcreteViewProp<ViewType, ValueType?>> {
  override fun getValue(
    thisRef: Any?,
    property: KProperty<*>
  ): ConcreteViewProp<ViewType, ValueType?> {
    // Each call of getValue records the property name with the builder before the ConcreteViewProp for that name is
    // returned.
    builder.propNames.add(property.name)
    return ConcreteViewProp(property.name, setter)
  }
}
