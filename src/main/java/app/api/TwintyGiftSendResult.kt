/*
 * Result of sending a gift: a new balance that may be null, plus the profile gift id.
 */
package app.api

data class TwintyGiftSendResult(
    val newBalance: Double?,
    val profileGiftId: Int,
)
