/*
 * Resolves the linked channel and fills the profile's channel state from three sources: the
 * preview list, ChatDetailsCache and an API request. A saved id from private shared preferences
 * may override channelIdState. Preview, cache and current state values are then merged into the
 * cache and published to the state holders. Then fresh details are fetched on Dispatchers.IO,
 * cached and published again. load suspends, so it must run in a coroutine.
 */
package app.ui.profile

import android.content.Context
import android.support.v4.media.session.b_2
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GroupDetails
import app.chat.ChatDetailsCache
import app.chat.ChatPreview
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.max

class LinkedChannelLoader(
    private val channelId: Int,
    private val api: ApiClient,
    private val context: Context,
    private val items: List<ChatPreview>,
    private val channelIdState: MutableState<Int>,
    private val selectedState: MutableState<ChatPreview?>,
    private val memberCountState: MutableState<Int>,
    private val archivedState: MutableState<Boolean>,
    private val hiddenState: MutableState<Boolean>,
    private val infoState: MutableState<GroupDetails?>
) {
    suspend fun load() {
        // A positive channelId replaces the signed-in user's id in the preference key
        val myUser = channelId.takeIf { it > 0 } ?: api.userId
        // A missing key yields 0, which later counts as no saved channel.
        val candidateId = when {
            myUser > 0 -> {
                context.getSharedPreferences("twin_profile_channel", Context.MODE_PRIVATE)
                    .getInt("linked_channel_$myUser", 0)
            }
            else -> 0
        }
        // Only a positive saved id overrides the state; otherwise the value already in
        // channelIdState is kept.
        if (candidateId > 0) {
            channelIdState.value = candidateId
        }

        val resolvedChannelId = channelIdState.value
        // With no channel id the method returns before touching any other state.
        if (resolvedChannelId <= 0) return
        // Null when no channel preview matches; the merge below then relies on cache and state
        // alone.
        val preview =
            items.firstOrNull { p ->
                p.isChannel && b_2.o(p.id) == resolvedChannelId
            }
        selectedState.value = preview

        val previewMembers = ChannelStateUtils.parseCount(preview?.membersText ?: "")
        val details = ChatDetailsCache.getDetails(resolvedChannelId)
        val title = preview?.title.orEmpty().ifBlank { details?.title.orEmpty() }
        val emoji = preview?.emoji ?: details?.emoji
        val stateMembers = ChannelStateUtils.readInt(memberCountState)
        val lists = details?.membersCount ?: 0
        // Takes the largest of the three counts: preview 120, state 0 and cache 95 give 120.
        val members = max(previewMembers, max(stateMembers, lists))
        // The flags are ORed, so a flag true in any source stays true.
        val pinned = preview?.isPinned == true || details?.isPinned == true
        val archived =
            preview?.isArchived == true || ChannelStateUtils.readFlag(archivedState) || details?.isArchived ==
            true
        // visible is true when any source marks the channel hidden.
        val visible =
            preview?.isHidden == true || ChannelStateUtils.readVisible(hiddenState) || details?.isHidden ==
            true

        ChatDetailsCache.upsertChatWithFlags(
            chatId = resolvedChannelId,
            title = title,
            emoji = emoji,
            membersCount = members,
            isPinned = pinned,
            isChannel = true,
            isArchived = archived,
            isHidden = visible
        )

        val updated = ChatDetailsCache.getDetails(resolvedChannelId)
        if (updated != null) {
            infoState.value = updated
            // The count is written only when positive, so a zero never clears a known count.
            if (updated.membersCount > 0) {
                memberCountState.value = updated.membersCount
            }
            // Includes the current state value, so a flag already true stays true.
            archivedState.value = updated.isArchived || (preview?.isArchived == true) ||
                    ChannelStateUtils.readFlag(archivedState)
            hiddenState.value = updated.isHidden || (preview?.isHidden == true) ||
                    ChannelStateUtils.readVisible(hiddenState)
        }
        // Any Exception from the request or the later updates ends the method and keeps the
        // cache-based values published above.
        try {
            // ChannelLoadRunner is passed as the block that withContext runs on the IO dispatcher.
            val fromApi: GroupDetails =
                withContext(Dispatchers.IO, ChannelLoadRunner(api, resolvedChannelId, null))
            ChatDetailsCache.putDetails(fromApi)
            // Falls back to the fetched object if the cache returns nothing after the put.
            val fresh = ChatDetailsCache.getDetails(resolvedChannelId) ?: fromApi
            infoState.value = fresh
            if (fresh.membersCount > 0) {
                memberCountState.value = fresh.membersCount
            }
            archivedState.value = fresh.isArchived || (preview?.isArchived == true) ||
                    ChannelStateUtils.readFlag(archivedState)
            hiddenState.value = fresh.isHidden || (preview?.isHidden == true) ||
                    ChannelStateUtils.readVisible(hiddenState)
        } catch (_: Exception) {
        }
    }
}
