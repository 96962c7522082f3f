// Stand-in for Expo modules core's module API (the host that loads a module's definition): a module,
// the ModuleDefinition { } builder with the parts a module declares (Name, Constant, Types, Function,
// View), and the definition the host reads back.
package expo.modules.kotlin.modules

import android.view.View
import androidx.compose.runtime.Composable
import expo.modules.kotlin.views.FunctionalComposableScope
import expo.modules.kotlin.views.ViewDefinitionBuilder
import kotlin.reflect.KType

abstract class Module {
  abstract fun definition(): ModuleDefinitionData
}

class ModuleDefinitionData(
  val name: String,
  private val constantBodies: Map<String, () -> Any>,
  /** The argument types the module hands to the host's converters. */
  val types: List<KType>,
  val functions: Map<String, (Array<out Any?>) -> Any>,
  val views: Map<String, ViewDefinitionBuilder<View>>,
) {
  /** Each constant is computed once, when first read. */
  val constants: Map<String, Any> by lazy { constantBodies.mapValues { it.value() } }
}

class ModuleDefinitionBuilder {
  private var name = ""
  private val constants = linkedMapOf<String, () -> Any>()
  private val types = mutableListOf<KType>()
  private val functions = linkedMapOf<String, (Array<out Any?>) -> Any>()
  private val views = linkedMapOf<String, ViewDefinitionBuilder<View>>()

  fun Name(name: String) { this.name = name }

  fun Constant(name: String, body: () -> Any) { constants[name] = body }

  fun Types(vararg types: () -> KType) { types.mapTo(this.types) { it() } }

  fun Function(name: String, body: (Array<out Any?>) -> Any) { functions[name] = body }

  /** A Compose view: [definition] registers the view's props and gives the content drawn for its props. */
  @Suppress("UNCHECKED_CAST")
  fun <P> View(name: String, definition: ViewDefinitionBuilder<View>.() -> @Composable (FunctionalComposableScope<P>, P) -> Unit) {
    val builder = ViewDefinitionBuilder<View>(name)
    val content = builder.definition()
    builder.content = { scope, props -> content(scope as FunctionalComposableScope<P>, props as P) }
    views[name] = builder
  }

  fun build() = ModuleDefinitionData(name, constants, types, functions, views)
}

fun ModuleDefinition(block: ModuleDefinitionBuilder.() -> Unit): ModuleDefinitionData =
  ModuleDefinitionBuilder().apply(block).build()
