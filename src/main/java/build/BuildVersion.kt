/*
 * Answers whether the device runs VanillaIceCream or a later release, using the SDK level and, on
 * level 34, the preview codename.
 */
package build

import compat.SdkExtensionRegistry

object BuildVersion {

    const val NONE: Int = 0

    init {
        val sdkInt = android.os.Build.VERSION.SDK_INT
        if (sdkInt >= 30) {
            SdkExtensionRegistry.getExtensionVersion(30)
        }
        if (sdkInt >= 30) {
            SdkExtensionRegistry.getExtensionVersion(31)
        }
        if (sdkInt >= 30) {
            SdkExtensionRegistry.getExtensionVersion(33)
        }
        if (sdkInt >= 30) {
            SdkExtensionRegistry.getExtensionVersion(1000000)
        }
    }

    @JvmStatic
    fun isCodenameAtLeast(stableCodename: String, releaseCodename: String): Boolean {
        // A release build reports "REL", which never counts as a preview codename.
        if ("REL" == releaseCodename) {
            return false
        }
        // Compares upper-cased names by string order, so "VanillaIceCream" against itself gives 0
        // and returns true.
        return releaseCodename.uppercase(java.util.Locale.ROOT)
            .compareTo(stableCodename.uppercase(java.util.Locale.ROOT)) >= 0
    }

    @JvmStatic
    fun isVanillaIceCreamOrLater(): Boolean {
        if (android.os.Build.VERSION.SDK_INT < 35) {
            // Level 34 qualifies only when its codename sorts at or after VanillaIceCream, and
            // below 34 the result is always false.
            if (android.os.Build.VERSION.SDK_INT < 34 || !isCodenameAtLeast(
                    "VanillaIceCream",
                    android.os.Build.VERSION.CODENAME
                )
            ) {
                return false
            }
        }
        return true
    }
}
