/*
 * Answers whether the device runs Tiramisu or VanillaIceCream or later. It checks the SDK level
 * first, and on the level just before it compares the preview codename. extensionLevel is never
 * reassigned, so it stays 0.
 */
package app.cancel

import android.os.Build
import android.os.ext.SdkExtensions
import java.util.Locale

object BuildCompat {
    @JvmField
    val extensionLevel: Int = 0

    init {
        val sdk = Build.VERSION.SDK_INT
        // Extension levels are only queried on API 30 and newer; the results are not kept
        if (sdk >= 30) {
            SdkExtensions.getExtensionVersion(30)
        }
        if (sdk >= 30) {
            SdkExtensions.getExtensionVersion(31)
        }
        if (sdk >= 30) {
            SdkExtensions.getExtensionVersion(33)
        }
        if (sdk >= 30) {
            SdkExtensions.getExtensionVersion(1000000)
        }
    }

    fun isTiramisuOrLater(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ||
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2 &&
                isCodenameAtLeast("Tiramisu", Build.VERSION.CODENAME))

    fun isVanillaIceCreamOrLater(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ||
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE &&
                isCodenameAtLeast("VanillaIceCream", Build.VERSION.CODENAME))

    /**
     * Returns false on a release build ("REL"). Otherwise it compares both codenames upper-cased
     * in lexicographic order, so "VanillaIceCream" against "Tiramisu" gives true because V sorts
     * after T.
     */
    fun isCodenameAtLeast(requiredCodename: String, actualCodename: String): Boolean {
        return !("REL".equals(actualCodename)) &&
            actualCodename.uppercase(Locale.ROOT).compareTo(requiredCodename.uppercase(Locale.ROOT)) >= 0
    }

}
