/*
 * Turns the number JS sends for a shared object into the SharedObject registered under that id in
 * the AppContext. A value that is not a number, a missing context or an unknown id each throws
 * IllegalArgumentException.
 */
package sharedref

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.jni.ExpectedType
import expo.modules.kotlin.sharedobjects.SharedObject
import expo.modules.kotlin.types.NullAwareTypeConverter
import typeinfo.TypeDescriptor

/** Converts the id JS holds for a shared object to that object, found in the AppContext. */
class SharedObjectConverter(private val typeDescriptor: TypeDescriptor) : NullAwareTypeConverter() {
  override fun isTrivial(): Boolean = false

  override fun getCppRequiredTypes(): ExpectedType = ExpectedType("SharedObjectId")

  override fun convertNonNullable(value: Any, context: AppContext?, isOptional: Boolean): SharedObject {
    // Any Number is truncated by toInt, so 4.0 and 4.7 both look up id 4.
    val id = (value as? Number)?.toInt() ?: throw IllegalArgumentException("A shared object id for $typeDescriptor is a number, not $value")
    return context?.sharedObjects?.get(id) ?: throw IllegalArgumentException("No shared object has the id $id")
  }
}
