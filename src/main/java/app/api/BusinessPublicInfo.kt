/*
 * Public business profile: intro, address, timezone, per-day BusinessDayHours keyed by string, and
 * an open-now flag with its display text. The defaults describe a disabled, empty profile.
 */
package app.api

data class BusinessPublicInfo(
    val enabled: Boolean = false,
    val intro: String = "",
    val address: String = "",
    val timezone: String = "Europe/Moscow",
    val hours: Map<String, BusinessDayHours> = emptyMap(),
    val isOpenNow: Boolean = false,
    val openStatusText: String = ""
) {
    override fun toString(): String =
        "TwintyBusinessPublicInfo(enabled=$enabled, intro=$intro, address=$address, timezone=$timezone, " +
            "hours=$hours, isOpenNow=$isOpenNow, openStatusText=$openStatusText)"
}
