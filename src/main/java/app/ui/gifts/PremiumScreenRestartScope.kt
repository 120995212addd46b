/*
 * Dispatches on kind across four unrelated behaviours, reading the five captured slots by cast in
 * a different way for each. Kind 0 passes the chosen plan's day count, with two current state
 * values, to a five-argument callback. Kind 1 launches a coroutine that adds participants. Kind 2
 * stores a newly posted story in the shared story tray, bumps a refresh counter and returns home.
 * Any other kind seeks voice playback to a tapped position. A slot layout that does not match kind
 * fails with a ClassCastException only when invoke runs.
 */
package app.ui.gifts

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.navigation.NavHostController
import app.api.ChatInfo
import app.api.FeedStory
import app.api.PremiumPlan
import app.chat.VoicePlayer
import app.ui.contacts.ContactSortComparator
import app.ui.nav.AddParticipantsTask
import app.ui.nav.NavOptionsLambda
import app.ui.stories.StoryStateHolder
import app.ui.stories.StoryTrayItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * One-argument callback shared by several screens; [kind] selects the behaviour and
 * the meaning of the captured values.
 */
class PremiumScreenRestartScope(
    private val primary: Any?,
    private val text: Any?,
    private val state: Any?,
    private val controller: Any?,
    private val storyId: Int,
    private val kind: Int,
) : (Any?) -> Any {

    /**
     * Fixes the kind 0 layout: pack goes to primary, giftKey to text, the two states to state and
     * controller, and total to storyId.
     */
    constructor(
        pack: (Int, String, String, String?, Int?) -> Unit,
        total: Int,
        giftKey: String,
        currentPosition: MutableState<String>,
        completedReadyChips: MutableState<String>,
    ) : this(pack, giftKey, currentPosition, completedReadyChips, total, 0)

    /**
     * Fixes the kind 2 layout: defaultAvatar goes to primary, myUsername to text and refreshCount
     * to state, while storyId keeps its slot as the current user's id.
     */
    constructor(
        storyId: Int,
        myUsername: String,
        defaultAvatar: String?,
        controller: NavHostController,
        refreshCount: MutableState<Int>,
    ) : this(defaultAvatar, myUsername, refreshCount, controller, storyId, 2)

    override fun invoke(input: Any?): Any {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val pack = primary as (Int, String, String, String?, Int?) -> Unit
                val giftKey = this.text as String
                // Both states are read at invoke time, so the callback receives their current
                // values rather than the values at construction.
                @Suppress("UNCHECKED_CAST")
                pack(
                    storyId,
                    (state as MutableState<String>).value,
                    giftKey,
                    (controller as MutableState<String>).value,
                    (input as PremiumPlan).days,
                )
                return Unit
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val ids = input as List<Int>
                val chat = controller as ChatInfo
                val context = text as Context
                val nav = state as NavHostController
                (primary as CoroutineScope).launch(
                    block = AddParticipantsTask(context, nav, chat, storyId, ids, null),
                )
                return Unit
            }
            2 -> {
                val defaultAvatar = primary as String?
                val myUsername = text as String
                @Suppress("UNCHECKED_CAST")
                val refreshCount = state as MutableState<Int>
                val nav = controller as NavHostController
                val row = input as FeedStory
                // Only a story with a positive id, a non-blank image and a known user id is
                // cached. Otherwise the tray is left unchanged, but the refresh and navigation
                // below still run.
                if (row.id > 0 && !row.image.isBlank() && storyId > 0) {
                    // Falls back to the current user when the row has no author; for example,
                    // userId 0 with storyId 7 gives 7.
                    val storyAuthorId = row.userId.takeIf { it > 0 } ?: storyId
                    val cached = row.copy(
                        userId = storyAuthorId,
                        username = if (row.username.isBlank()) myUsername else row.username,
                        fullName = if (row.fullName.isBlank()) myUsername else row.fullName,
                        avatar = row.avatar?.takeIf { !it.isBlank() } ?: defaultAvatar,
                        viewsCount = 0,
                        isSeen = false,
                    )
                    StoryStateHolder.hiddenIds = StoryStateHolder.hiddenIds + cached.id
                    val otherEntries = StoryStateHolder.entries
                        .filter { !it.isOwn && it.userId != storyId }
                    val oldStories = StoryStateHolder.entries
                        .find { it.isOwn || it.userId == storyId }
                        ?.stories
                        .orEmpty()
                    // Drops any older copy of the same story before appending it, so a repost
                    // replaces the earlier copy instead of duplicating it.
                    val cachedStories = (oldStories.filterNot { it.id == cached.id } + cached)
                        .sortedWith(ContactSortComparator(10))
                    val ownEntry = StoryTrayItem(
                        userId = storyId,
                        username = myUsername.takeIf { it.isNotBlank() } ?: cached.username,
                        fullName = myUsername.takeIf { it.isNotBlank() } ?: cached.fullName,
                        avatar = defaultAvatar ?: cached.avatar,
                        isOwn = true,
                        stories = cachedStories,
                    )
                    // The rebuilt own entry always comes first, and the earlier filter removes any
                    // previous own entry. The store is then saved after both fields change.
                    StoryStateHolder.entries = listOf(ownEntry) + otherEntries
                    StoryStateHolder.save()
                }
                // Incremented even when nothing was cached, so observers refresh on every call.
                refreshCount.value = refreshCount.value + 1
                // Reuses an existing home destination on the back stack and navigates fresh only
                // when the pop finds none.
                if (!nav.popBackStack("home", false)) {
                    nav.navigate("home", NavOptionsLambda(16))
                }
                return Unit
            }
            else -> {
                val offset = input as Offset
                // Maps the tap to a fraction of the width, clamped to 0..1; for example, x 150 on
                // width 300 gives 0.5.
                val progress = (offset.x / (primary as PointerInputScope).size.width)
                    .coerceIn(0f, 1f)
                val messageId = text as String
                // Starts playback of this message first when another message or none is current,
                // so the seek below applies to it.
                if (VoicePlayer.playbackState.value.messageId != messageId) {
                    val audioUrl = controller as String
                    VoicePlayer.togglePlayback(state as Context, messageId, audioUrl, storyId)
                }
                val current = VoicePlayer.mutablePlaybackState.value
                if (current.messageId == messageId) {
                    val player = VoicePlayer.player
                    if (player != null) {
                        // Prefers the player's reported duration and falls back to the stored one
                        // when it is not positive; for example, 0.5 of 8000 ms seeks to 4000.
                        val duration = player.duration.takeIf { it > 0 } ?: current.durationMs
                        if (duration > 0) {
                            val position = (progress.coerceIn(0f, 1f) * duration).toInt()
                            // A failing seek is swallowed, and the state is still updated to the
                            // requested position.
                            runCatching { player.seekTo(position) }
                            VoicePlayer.mutablePlaybackState.update {
                                it.copy(
                                    positionMs = position,
                                    durationMs = duration,
                                )
                            }
                        }
                    }
                }
                return Unit
            }
        }
    }
}
