/*
 * Converts an incoming value into a SharedRef by handing it to a SharedObjectConverter built from
 * the same type descriptor. It then checks the result against the declared type before returning
 * it. Triviality and the C++ expected type come straight from the inner converter, so both
 * converters report the same shape.
 */
package sharedref

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.exception.IncorrectRefTypeException
import expo.modules.kotlin.jni.ExpectedType
import expo.modules.kotlin.sharedobjects.SharedRef
import expo.modules.kotlin.types.NullAwareTypeConverter
import typeinfo.ArgumentPosition
import typeinfo.TypeDescriptor
import typeinfo.TypeKind

class SharedRefConverter(
  private val typeDescriptor: TypeDescriptor
) : NullAwareTypeConverter() {
  private val innerConverter = SharedObjectConverter(typeDescriptor)

  override fun isTrivial(): Boolean = innerConverter.isTrivial()

  override fun getCppRequiredTypes(): ExpectedType = innerConverter.getCppRequiredTypes()

  override fun convertNonNullable(
    value: Any,
    context: AppContext?,
    isOptional: Boolean
  ): SharedRef<*> {
    // The inner converter does all of the conversion. The type check below runs only on the object
    // it produces.
    val converted = innerConverter.convert(value, context, isOptional) as SharedRef<*>
    if (!matchesType(converted)) {
      // The exception names the class of the wrapper, not the class of the object it references.
      throw IncorrectRefTypeException(typeDescriptor, converted::class.java)
    }
    return converted
  }

  // A SharedRef is matched by the class of the object it references, against its first type argument.
  private fun matchesType(ref: SharedRef<*>): Boolean {
    // When the declared type is SharedRef itself, the check looks through the wrapper to the
    // referenced object. For any other declared class, the wrapper's own class must be assignable
    // to it.
    return if (typeDescriptor.kind.jvmClass == SharedRef::class.java) {
      val typeArguments: List<TypeDescriptor> = when (val kind = typeDescriptor.kind) {
        is TypeKind.Plain -> emptyList()
        is TypeKind.Parameterized -> kind.arguments.mapIndexed { index, argument ->
          TypeDescriptor(argument, ArgumentPosition(typeDescriptor, index))
        }
        TypeKind.Wildcard -> emptyList()
      }
      val firstTypeArgument = typeArguments.first()
      // A wildcard argument, as in SharedRef<*>, accepts any referenced object.
      if (firstTypeArgument.kind == TypeKind.Wildcard) {
        return true
      }
      // Example: a declared SharedRef<Bitmap> accepts a ref whose referenced object is a Bitmap or
      // a subclass of it.
      firstTypeArgument.kind.jvmClass.isAssignableFrom(ref.ref::class.java)
    } else {
      typeDescriptor.kind.jvmClass.isAssignableFrom(ref::class.java)
    }
  }
}
