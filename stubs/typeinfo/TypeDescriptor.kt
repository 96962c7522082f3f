// Stand-in for Expo modules core's type information (host): the declared type a converter converts to.
package typeinfo

class TypeDescriptor(val kind: TypeKind, val position: ArgumentPosition? = null) {
  override fun toString() = kind.toString()
}

/** Where a type argument stands: the [index]th argument of [owner]. */
class ArgumentPosition(val owner: TypeDescriptor, val index: Int)

sealed class TypeKind {
  abstract val jvmClass: Class<*>

  class Plain(override val jvmClass: Class<*>) : TypeKind() {
    override fun toString(): String = jvmClass.simpleName
  }

  class Parameterized(override val jvmClass: Class<*>, val arguments: List<TypeKind>) : TypeKind() {
    override fun toString() = "${jvmClass.simpleName}<${arguments.joinToString()}>"
  }

  object Wildcard : TypeKind() {
    override val jvmClass: Class<*> = Any::class.java
    override fun toString() = "*"
  }
}
