/*
 * Checks that SharedRefConverter turns a shared-object id into the SharedRef registered under it,
 * and throws IncorrectRefTypeException when the held object does not fit the declared type
 * argument or the declared subclass.
 */
package sharedref

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.exception.IncorrectRefTypeException
import expo.modules.kotlin.sharedobjects.SharedRef
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import typeinfo.TypeDescriptor
import typeinfo.TypeKind

class SharedRefConverterTest {
    class TextRef(text: String) : SharedRef<String>(text)

    /**
     * The tests below reach the TextRef with id 1 and SharedRef(42) with id 2.
     */
    private val context = AppContext().apply { register(TextRef("hi")); register(SharedRef(42)) }

    private fun convert(kind: TypeKind, id: Any) = (SharedRefConverter(TypeDescriptor(kind)).convert(id, context, false) as SharedRef<*>).ref

    private fun refOf(argument: TypeKind) = TypeKind.Parameterized(SharedRef::class.java, listOf(argument))

    @Test
    fun sharedObjectIdGivesTheSharedRefWhoseObjectFitsTheTypeArgument() {
        // The id may come as the Double 1.0 and still finds object 1.
        assertEquals("hi", convert(refOf(TypeKind.Plain(String::class.java)), 1.0))
    }

    @Test
    fun typeArgumentWildcardAndSubclassAreChecked() {
        assertEquals(42, convert(refOf(TypeKind.Plain(Number::class.java)), 2))
        assertThrows(IncorrectRefTypeException::class.java) { convert(refOf(TypeKind.Plain(String::class.java)), 2) }
        assertEquals(42, convert(refOf(TypeKind.Wildcard), 2))
        assertEquals("hi", convert(TypeKind.Plain(TextRef::class.java), 1))
        // Id 2 holds a plain SharedRef, not a TextRef, so the subclass check fails.
        assertThrows(IncorrectRefTypeException::class.java) { convert(TypeKind.Plain(TextRef::class.java), 2) }
    }
}
