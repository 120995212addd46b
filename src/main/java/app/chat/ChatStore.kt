/*
 * Serializes a user's chat preview list into one JSON object of the form {userId, chats} and
 * writes it to a file of that user's own in the app's private files directory, replacing the
 * previous contents. fileFor derives the path from the user id, and save builds the JSON and
 * writes it through that path. The companion object holds a fixed list of eight colors.
 */
package app.chat

import android.content.Context
import androidx.compose.ui.graphics.Color
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Disk-backed cache of the chat preview list, kept as one JSON file per user in the app's
 * private files dir.
 */
internal class ChatStore(context: Context) {

    // App-private files dir.
    val filesDir: File = context.applicationContext.filesDir

    /**
     * The id is part of the file name, so user 42 maps to conversations_42.json and each user's
     * list stays in a separate file.
     */
    fun fileFor(userId: Int) = File(filesDir, "conversations_$userId.json")

    fun save(userId: Int, chats: List<ChatPreview>) {
        // Ids of zero or below are rejected, so nothing is written for them.
        if (userId <= 0) return
        try {
            val array = JSONArray()
            // Each preview becomes one object whose keys match the property names. A null
            // avatarUrl or lastMessageId is stored as an empty string, so after a write a null and
            // an empty value look the same.
            chats.forEach { chat ->
                array.put(
                    JSONObject()
                        .put("id", chat.id)
                        .put("title", chat.title)
                        .put("lastMessage", chat.lastMessage)
                        .put("time", chat.time)
                        .put("unreadCount", chat.unreadCount)
                        .put("hasUnreadMention", chat.hasUnreadMention)
                        .put("isOnline", chat.isOnline)
                        .put("isMuted", chat.isMuted)
                        .put("isPinned", chat.isPinned)
                        .put("isArchived", chat.isArchived)
                        .put("avatarUrl", chat.avatarUrl ?: "")
                        .put("avatarFrameId", chat.avatarFrameId)
                        .put("isGroup", chat.isGroup)
                        .put("isChannel", chat.isChannel)
                        .put("forumEnabled", chat.forumEnabled)
                        .put("isFavorites", chat.isFavorites)
                        .put("isService", chat.isService)
                        .put("isVerified", chat.isVerified)
                        .put("isVerifiedGrey", chat.isVerifiedGrey)
                        .put("isPremium", chat.isPremium)
                        .put("isGroupCreator", chat.isGroupCreator)
                        .put("canSend", chat.canSend)
                        .put("subtitle", chat.subtitle)
                        .put("handle", chat.handle)
                        .put("lastIsMine", chat.lastIsMine)
                        .put("lastIsRead", chat.lastIsRead)
                        .put("lastIsPending", chat.lastIsPending)
                        .put("lastIsPhoto", chat.lastIsPhoto)
                        .put("lastMessageId", chat.lastMessageId ?: "")
                        .put("streak", chat.streak)
                        .put("streakFrozen", chat.streakFrozen)
                        .put("folderIds", JSONArray(chat.folderIds)),
                )
            }
            val root = JSONObject().put("userId", userId).put("chats", array)
            // writeText replaces the whole file, so each save is a full snapshot of the list,
            // never an append.
            fileFor(userId).writeText(root.toString())
        } catch (e: Exception) {
            // The cache is best-effort; a failed write is ignored.
        }
    }

    companion object {
        /**
         * JvmField makes palette a static field for Java callers instead of a getter on the
         * companion.
         */
        @JvmField
        val palette = listOf(
            Color(0xFFE05A8C), Color(0xFFFF6B8A), Color(0xFF5B8DEF), Color(0xFF2BB673),
            Color(0xFFF08A3C), Color(0xFF8B6CF6), Color(0xFF34B6F0), Color(0xFFE14B6B),
        )
    }
}
