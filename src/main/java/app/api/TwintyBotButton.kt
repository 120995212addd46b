/*
 * Pairs a bot button's string identifier with the text it displays.
 */
package app.api

data class TwintyBotButton(
    val id: String,
    val text: String,
)
