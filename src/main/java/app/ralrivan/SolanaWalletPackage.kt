/*
 * Exposes one native module to React Native. getReactModuleInfoProvider reports the module's
 * metadata through moduleInfos, and getModule creates a new SolanaMobileWalletAdapterModule when
 * asked for that exact name. getModule returns null for any other name, so the module string must
 * match in all three places.
 */
package app.ralrivan

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfo
import com.solanamobile.mobilewalletadapter.reactnative.SolanaMobileWalletAdapterModule
import com.facebook.react.module.model.ReactModuleInfoProvider

// React package that registers SolanaMobileWalletAdapterModule under the
// "SolanaMobileWalletAdapter" name.
class SolanaWalletPackage : BaseReactPackage() {

    private fun moduleInfos(): Map<String, ReactModuleInfo> {
        // The name and class-name slots both hold the same string that getModule matches against.
        val info = ReactModuleInfo(
            "SolanaMobileWalletAdapter",
            "SolanaMobileWalletAdapter",
            false,
            false,
            true,
            false,
            true,
        )
        return hashMapOf("SolanaMobileWalletAdapter" to info)
    }

    override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
        when (name) {
            "SolanaMobileWalletAdapter" -> SolanaMobileWalletAdapterModule(reactContext)
            else -> null
        }

    override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
        // The provider calls moduleInfos on every request, so a new map is built each time.
        return ReactModuleInfoProvider { moduleInfos() }
    }
}
