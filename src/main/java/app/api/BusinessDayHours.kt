/*
 * One day's opening window: an enabled flag plus open and close time strings, defaulting to
 * 09:00–18:00.
 */
package app.api

data class BusinessDayHours(
    val enabled: Boolean = false,
    val open: String = "09:00",
    val close: String = "18:00"
) {
    override fun toString(): String =
        "TwintyBusinessDayHours(enabled=$enabled, open=$open, close=$close)"
}
