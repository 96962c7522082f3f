/*
 * Asks a SolanaWalletPackage for modules by name, the way a React Native host would, and prints
 * which class answered and under what name. It then prints every entry of the package's module
 * info map.
 */
package examples

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import app.ralrivan.SolanaWalletPackage
import com.facebook.react.bridge.ReactApplicationContext

/** app.ralrivan.SolanaWalletPackage: args = module names the host asks the package for. */
object SolanaWallet : Example {
    override fun run(args: List<String>, rule: ComposeTestRule) {
        val reactContext = ReactApplicationContext(ApplicationProvider.getApplicationContext())
        val walletPackage = SolanaWalletPackage()
        // With no args, two names are requested.
        for (name in args.ifEmpty { listOf("SolanaMobileWalletAdapter", "Camera") }) {
            val module = walletPackage.getModule(name, reactContext)
            // A null module makes the let yield null, which prints as "null".
            println("getModule($name) -> " + module?.let { "${it.javaClass.simpleName} named ${it.getName()}" })
        }
        // Each map entry is destructured into its key and its ReactModuleInfo.
        walletPackage.getReactModuleInfoProvider().getReactModuleInfos().forEach { (key, info) ->
            println("module info $key: name=${info.name} class=${info.className} turbo=${info.isTurboModule} eagerInit=${info.needsEagerInit}")
        }
    }
}
