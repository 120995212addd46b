/*
 * Holds update data and decides, against an installed version code fixed at 12, whether an update
 * is required.
 */
package app.update

data class UpdateInfo(
    val latestVersionCode: Int,
    val minVersionCode: Int,
    val latestVersionName: String?,
    val storeUrl: String,
    /** Прямая ссылка на APK. */
    val apkUrl: String,
    val message: String?,
    val apkAvailable: Boolean,
    val forceUpdate: Boolean,
) {
    /**
     * Example: latest 15 and min 13 without force gives true, since 12 < 13; latest 15 and min 0
     * gives false; latest 12 gives false whatever the flags.
     */
    val isUpdateRequired: Boolean get() {
        val installed = 12
        if (latestVersionCode <= installed) return false
        if (forceUpdate) return true
        return minVersionCode > 0 && installed < minVersionCode
    }

    override fun toString(): String =
        "TwintyAppUpdateInfo(latestVersionCode=$latestVersionCode, latestVersionName=$latestVersionName, " +
            "storeUrl=$storeUrl, apkUrl=$apkUrl, apkAvailable=$apkAvailable, message=$message, " +
            "forceUpdate=$forceUpdate, minVersionCode=$minVersionCode)"
}
