// Stand-in for the mobile wallet adapter's React Native module, which drives a wallet app on a
// device: only what a package needs to register it.
package com.solanamobile.mobilewalletadapter.reactnative

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class SolanaMobileWalletAdapterModule(val reactContext: ReactApplicationContext) : NativeModule {
    override fun getName() = "SolanaMobileWalletAdapter"
}
