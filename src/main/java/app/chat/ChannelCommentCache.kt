/*
 * Stores a post's channel comments as JSON files under the app's files directory, one folder per
 * user and one file per post, and converts between CachedChannelComments and JSONObject in its
 * companion. save writes through toJson; fromJson and toCachedChannelComments read the same keys
 * back and fill defaults for missing or blank fields. Loading and preloading run suspend job
 * objects inside coroutineScope. The queue methods forward to an optional CommentOutbox and return
 * an empty list or null when there is none.
 */
package app.chat

import android.content.Context
import app.api.AvatarUrls
import app.api.ChannelComment
import app.api.ChannelCommentReply
import app.api.ChannelCommentsPage
import app.ui.chat.LoadCachedPostJob
import app.ui.chat.SnapshotListEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * When outbox is null, pendingComments returns an empty list and remove, markSent and markFailed
 * return null without doing anything.
 */
class ChannelCommentCache(context: Context, @JvmField val outbox: CommentOutbox? = null) {

    /**
     * Only the path is fixed here; the folders are created on demand in save.
     */
    @JvmField val cacheDir = File(context.applicationContext.filesDir, "channel_comments_cache")

    fun save(userId: Int, postId: Int, cached: CachedChannelComments) {
        // Non-positive ids count as absent, so nothing is written and no folder such as user_0 is
        // created.
        if (userId <= 0 || postId <= 0) return
        try {
            val userDir = File(cacheDir, "user_$userId")
            // mkdirs also creates cacheDir if needed; for user 7 and post 42 the file is
            // channel_comments_cache/user_7/post_42.json.
            if (!userDir.exists()) userDir.mkdirs()
            // Each save replaces the whole file, and any exception is swallowed, so callers get no
            // signal when the write fails.
            File(userDir, "post_$postId.json").writeText(cached.toJson().toString())
        } catch (e: Exception) {
        }
    }

    /** The post's saved comments (LoadCachedPostJob) as LoadMessagesJob reads them, for the account [totalComments]. */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadCachedMessagesForPost(totalComments: Int, postId: Int) =
        coroutineScope(LoadCachedPostJob(totalComments, this, postId, null) as suspend CoroutineScope.() -> CachedChannelComments?)

    /** The loaded page saved for the account [totalComments] (SnapshotListEffect), as LoadMessagesJob saves it. */
    suspend fun precacheAndPreload(totalComments: Int, postId: Int, commentsPayload: ChannelCommentsPage) {
        // The page's comments are copied into a new snapshot list, so the effect gets its own list
        // rather than the page's.
        val list = SnapshotStateList<Any?>().apply { addAll(commentsPayload.comments) }
        // coroutineScope suspends until the effect and any child coroutines finish;
        // commentsEnabled is passed wrapped in a mutable state.
        coroutineScope(SnapshotListEffect(this, totalComments, postId, list, commentsPayload.commentsCount, mutableStateOf(commentsPayload.commentsEnabled), null)
            as suspend CoroutineScope.() -> Any?)
    }

    /** The [outbox]'s queue under the names MediaSyncCoroutine calls; a comment sent, refused or dropped leaves it. */
    fun pendingComments(userId: Int): List<CommentOutboxItem> = outbox?.getPending(userId).orEmpty()
    /**
     * Items are matched by localId, so removing an item that is no longer queued changes nothing.
     */
    fun remove(userId: Int, item: CommentOutboxItem) = outbox?.remove(userId, item.localId)
    fun markSent(userId: Int, item: CommentOutboxItem) = remove(userId, item)
    fun markFailed(userId: Int, item: CommentOutboxItem) = remove(userId, item)

    companion object {
        // Nullable strings are written as "", and nullable ids and the reply object as
        // JSONObject.NULL; the reader turns blank strings back into null, so a null avatarUrl
        // survives the round trip.
        fun CachedChannelComments.toJson(): JSONObject {
            val commentsArr = JSONArray()
            comments.forEach { comment ->
                commentsArr.put(
                    JSONObject()
                        .put("id", comment.id)
                        .put("text", comment.text)
                        .put("userId", comment.userId)
                        .put("username", comment.username)
                        .put("displayName", comment.displayName)
                        .put("avatarUrl", comment.avatarUrl ?: "")
                        .put("isMine", comment.isMine)
                        .put("canDelete", comment.canDelete)
                        .put("time", comment.time)
                        .put("date", comment.date)
                        .put("nicknameColorKey", comment.nicknameColorKey ?: "")
                        .put("replyToId", comment.replyToId ?: JSONObject.NULL)
                        .put("replyTo", comment.replyTo?.let { reply ->
                            JSONObject()
                                .put("id", reply.id)
                                .put("displayName", reply.displayName)
                                .put("username", reply.username)
                                .put("snippet", reply.snippet)
                                .put("missing", reply.missing)
                        } ?: JSONObject.NULL)
                        .put("stickerId", comment.stickerId ?: JSONObject.NULL)
                        .put("stickerImageUrl", comment.stickerImageUrl ?: "")
                        .put("gifUrl", comment.gifUrl ?: "")
                        .put("imageUrl", comment.imageUrl ?: "")
                )
            }
            // commentsCount is written as given and can differ from the array length; the reader
            // uses the array length only when the key is missing.
            return JSONObject()
                .put("comments", commentsArr)
                .put("commentsCount", commentsCount)
                .put("commentsEnabled", commentsEnabled)
                .put("updatedAt", updatedAt)
        }

        // JvmStatic lets Java call ChannelCommentCache.fromJson without going through Companion.
        @JvmStatic fun fromJson(json: JSONObject): CachedChannelComments = json.toCachedChannelComments()

        fun JSONObject.toCachedChannelComments(): CachedChannelComments {
            // A missing or non-array comments key gives an empty list instead of an error.
            val commentsArr = optJSONArray("comments") ?: JSONArray()
            val comments = buildList {
                for (i in 0 until commentsArr.length()) {
                    // Entries that are not objects are skipped, so one bad entry does not lose the
                    // rest.
                    val commentObj = commentsArr.optJSONObject(i) ?: continue
                    val replyObj = commentObj.optJSONObject("replyTo")
                    // A positive replyToId wins; otherwise the nested replyTo id is used if
                    // positive; otherwise the result is null. For example, {"replyToId": null,
                    // "replyTo": {"id": 15}} gives 15, and {"replyToId": 0} with no replyTo gives
                    // null.
                    val replyToId = when {
                        commentObj.has("replyToId") && !commentObj.isNull("replyToId") &&
                            commentObj.optInt("replyToId") > 0 -> commentObj.optInt("replyToId")
                        // The nested reply's own id uses the same fallback the other way round:
                        // when it is not positive, it takes replyToId, or 0.
                        replyObj != null && replyObj.optInt("id") > 0 -> replyObj.optInt("id")
                        else -> null
                    }
                    add(
                        ChannelComment(
                            id = commentObj.optInt("id"),
                            text = commentObj.optString("text"),
                            userId = commentObj.optInt("userId"),
                            username = commentObj.optString("username"),
                            displayName = commentObj.optString("displayName").ifBlank {
                                // A blank display name falls back to the username and then to a
                                // fixed placeholder, so the comment always has a visible name.
                                commentObj.optString("username").ifBlank { "Пользователь" }
                            },
                            avatarUrl = commentObj.optString("avatarUrl").ifBlank { null }.let(AvatarUrls::resolve),
                            isMine = commentObj.optBoolean("isMine"),
                            canDelete = if (commentObj.has("canDelete")) {
                                // The stored flag is used whenever the key exists, even when it is
                                // false.
                                commentObj.optBoolean("canDelete")
                            } else {
                                // When canDelete is absent, isMine decides, so the user's own
                                // comments stay deletable.
                                commentObj.optBoolean("isMine")
                            },
                            time = commentObj.optString("time").ifBlank { "—" },
                            date = commentObj.optString("date"),
                            nicknameColorKey = commentObj.optString("nicknameColorKey").ifBlank { null },
                            replyToId = replyToId,
                            replyTo = replyObj?.let { reply ->
                                ChannelCommentReply(
                                    id = reply.optInt("id").takeIf { it > 0 } ?: (replyToId ?: 0),
                                    displayName = reply.optString("displayName"),
                                    username = reply.optString("username"),
                                    snippet = reply.optString("snippet"),
                                    missing = reply.optBoolean("missing")
                                )
                            },
                            stickerId = commentObj.optInt("stickerId").takeIf {
                                // optInt gives 0 for a missing or null stickerId, and only
                                // positive ids are kept; anything else becomes null.
                                !commentObj.isNull("stickerId") && it > 0
                            },
                            stickerImageUrl = commentObj.optString("stickerImageUrl").ifBlank { null }.let(AvatarUrls::resolve),
                            gifUrl = commentObj.optString("gifUrl").ifBlank { null }
                                .takeIf { url -> url?.startsWith("https://", ignoreCase = true) == true },
                            imageUrl = commentObj.optString("imageUrl").ifBlank { null }.let(AvatarUrls::resolve)
                                ?.takeIf { url ->
                                    url.startsWith("https://", ignoreCase = true) ||
                                        url.startsWith("http://", ignoreCase = true)
                                }
                        )
                    )
                }
            }
            // Missing keys default to the parsed comment count, comments enabled, and an updatedAt
            // of 0.
            return CachedChannelComments(
                comments = comments,
                commentsCount = optInt("commentsCount", comments.size),
                commentsEnabled = optBoolean("commentsEnabled", true),
                updatedAt = optLong("updatedAt", 0L)
            )
        }
    }
}
