/*
 * Immutable settings record whose defaults describe a disabled account with no premium, empty
 * texts and an empty schedule.
 */
package app.api

/**
 * Every field has a default, so the no-argument instance still has awayOutsideHours true and
 * timezone Europe/Moscow.
 */
data class TwintyBusinessSettings(

    val enabled: Boolean = false,

    val hasPremium: Boolean = false,

    val intro: String = "",

    val address: String = "",

    val timezone: String = "Europe/Moscow",

    val hours: Map<String, BusinessDayHours> = emptyMap(),

    val isOpenNow: Boolean = false,

    val greetingEnabled: Boolean = false,

    val greetingText: String = "",

    val awayEnabled: Boolean = false,

    val awayText: String = "",

    val awayOutsideHours: Boolean = true,

    val awayOnlyOffline: Boolean = false,

    val quickReplies: List<TwintyBusinessQuickReply> = emptyList(),

    val labels: List<TwintyBusinessChatLabel> = emptyList()

)
