// Stand-in for Expo modules core's type-mismatch exception (host): a converted value doesn't fit the
// declared type.
package expo.modules.kotlin.exception

import typeinfo.TypeDescriptor

class IncorrectRefTypeException(expected: TypeDescriptor, actual: Class<*>) :
  IllegalArgumentException("A ${actual.simpleName} doesn't fit the declared type $expected")
