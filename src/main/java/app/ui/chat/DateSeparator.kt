/*
 * A chat list item marking a date, keyed by that date.
 */
package app.ui.chat

data class DateSeparator(
    val dateKey: String,
    val label: String
) : ChatItem {
    override val key: String get() = "date-$dateKey"
}
