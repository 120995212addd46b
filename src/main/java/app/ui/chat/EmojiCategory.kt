/*
 * Holds one emoji group: its id, title, icon and emoji strings.
 */
package app.ui.chat

data class EmojiCategory(val id: String, val title: String, val icon: String, val emojis: List<String>)
