package examples

import androidx.compose.ui.test.junit4.ComposeTestRule
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.sharedobjects.SharedRef
import sharedref.SharedRefConverter
import typeinfo.TypeDescriptor
import typeinfo.TypeKind

/**
 * sharedref, playing the Expo host: the AppContext holds id 1 = TextRef("hello") and id 2 = SharedRef(42);
 * args = the declared type (SharedRef<String>, SharedRef<Integer>, SharedRef<*>, TextRef or SharedRef<…> of
 * another java.lang class); the id JS passes. Prints the converted ref's object or the type exception.
 */
object SharedRefs : Example {
    class TextRef(text: String) : SharedRef<String>(text)

    override fun run(args: List<String>, rule: ComposeTestRule) {
        val context = AppContext()
        context.register(TextRef("hello"))
        context.register(SharedRef(42))
        val declared = args.getOrElse(0) { "SharedRef<String>" }
        val converter = SharedRefConverter(TypeDescriptor(kindOf(declared)))
        try {
            val ref = converter.convert(args.getOrElse(1) { "1" }.toDouble(), context, false) as SharedRef<*>
            println("$declared <- ${ref::class.simpleName} referencing ${ref.ref}")
        } catch (e: IllegalArgumentException) {
            println("$declared <- ${e::class.simpleName}: ${e.message}")
        }
    }

    private fun kindOf(name: String): TypeKind = when {
        name == "*" -> TypeKind.Wildcard
        name == "TextRef" -> TypeKind.Plain(TextRef::class.java)
        name.startsWith("SharedRef<") -> TypeKind.Parameterized(SharedRef::class.java, listOf(kindOf(name.substring(10, name.length - 1))))
        else -> TypeKind.Plain(Class.forName("java.lang.$name"))
    }
}
