/*
 * Publishes dynamic conversation shortcuts for up to four direct chats. invoke keeps only the
 * ChatPreview items of an untyped list and passes them to publish, which builds and pushes one
 * shortcut per qualifying chat in list order.
 */
package shortcut

import android.content.Context
import android.content.Intent
import androidx.core.app.Person
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import app.chat.ChatPreview
import me.twin.app.MainActivity

/**
 * Ярлыки-беседы для личных чатов: id совпадает с тегом уведомлений чата ("twinty_dm_<id>"),
 * нажатие открывает чат через extra ярлыка, которую разбирает MainActivity.
 */
class ChatShortcutPublisher(private val context: Context, private val items: List<*>) : () -> Unit {

    override fun invoke() = publish(context, items.filterIsInstance<ChatPreview>())

    companion object {
        private const val MAX_SHORTCUTS = 4

        fun publish(context: Context, chats: List<ChatPreview>) {
            // Only non-group, unarchived chats whose id starts with "u_" qualify, and take keeps
            // the first four in the given order.
            val direct = chats.filter { !it.isGroup && !it.isArchived && it.id.startsWith("u_") }.take(MAX_SHORTCUTS)
            // The rank is the chat's index among the qualifying chats, so it runs from 0 to 3.
            for ((rank, chat) in direct.withIndex()) {
                // A blank title falls back to "Twin" for both labels and the Person name.
                val title = chat.title.ifBlank { "Twin" }
                val intent = Intent(context, MainActivity::class.java)
                    .setAction(Intent.ACTION_VIEW)
                    .putExtra("me.twin.app.shortcut.CHAT_ID", chat.id)
                // The shortcut id drops the "u_" prefix, so chat "u_42" gets "twinty_dm_42", while
                // the intent extra and the Person key keep "u_42".
                val info = ShortcutInfoCompat.Builder(context, "twinty_dm_" + chat.id.removePrefix("u_"))
                    .setShortLabel(title)
                    .setLongLabel(title)
                    .setIntent(intent)
                    .setLongLived(true)
                    .setRank(rank)
                    .setPerson(Person.Builder().setName(title).setKey(chat.id).build())
                    .setCategories(setOf("android.shortcut.conversation"))
                    .build()
                // A failed push is swallowed, so the remaining chats are still tried.
                runCatching { ShortcutManagerCompat.pushDynamicShortcut(context, info) }
            }
        }
    }
}
