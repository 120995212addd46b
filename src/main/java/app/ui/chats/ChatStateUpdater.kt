/*
 * Implements one callback type whose behaviour is chosen by caseId each time invoke runs. Each
 * branch casts the incoming value to the type that case expects and writes the result into the two
 * MutableState holders the instance was built with. Because both holders are typed Any?, an
 * instance must be given states that already hold the types its case reads; a mismatch throws
 * ClassCastException at the cast. Case 9 returns an AnimatedContent transition, while the other
 * cases return Unit.
 */
package app.ui.chats

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.runtime.MutableState
import app.api.GroupDetails
import app.api.GroupMember
import app.api.QuickReply
import app.api.StoryHighlight
import app.ui.nav.setActiveFlag
import app.ui.nav.setIntState
import app.ui.settings.PromoFeedback
import app.ui.stories.ListStore
import app.ui.stories.StoryStateHolder
import app.ui.stories.StoryTrayItem

/** Shared state-updating callback; [caseId] selects which behaviour runs. */
class ChatStateUpdater(
    val caseId: Int,
    val primaryState: MutableState<Any?>,
    val secondaryState: MutableState<Any?>
) : Function1<Any?, Any?> {
    /**
     * Any caseId above 11, or below 0, falls through to the else branch, which treats the value as
     * a Boolean.
     */
    override fun invoke(value: Any?): Any? {
        return when (caseId) {
            0 -> {
                val it = value as Int
                primaryState.value = it
                secondaryState.value = null
                Unit
            }
            1 -> {
                val it = value as Int
                primaryState.value = it
                secondaryState.value = null
                Unit
            }
            2 -> {
                val uids = value as Set<Int>
                primaryState.value = uids
                // The chosen member ids are stored first, and then the secondary state switches to
                // the CreateGroupDetails tab.
                secondaryState.value = ChatTab.CreateGroupDetails
                Unit
            }
            3 -> {
                val perm = value as Boolean
                primaryState.value = perm
                // Only a denial writes the message. A grant leaves any earlier message in the
                // secondary state as it was.
                if (!perm) {
                    secondaryState.value = "Нужен доступ к контактам, чтобы найти друзей на Twinty"
                }
                Unit
            }
            4 -> {
                val member = value as GroupMember
                // The member is stored only when details are loaded, the current user is the
                // creator, and the member is neither the user nor the creator. Every other case
                // changes nothing.
                val current = primaryState.value as GroupDetails?
                if (current != null && current.iAmCreator && !member.isYou && !member.isCreator) {
                    secondaryState.value = member
                    Unit
                } else {
                    Unit
                }
            }
            5 -> {
                val pinned = value as Boolean
                // The secondary state must already hold the Int id of the highlight being toggled,
                // because a null there fails this cast.
                val storyId = secondaryState.value as Int
                // sortedByDescending is stable, so pinned highlights move to the front and keep
                // their relative order. For example, [A, B pinned, C] becomes [B, A, C].
                primaryState.value = (primaryState.value as List<StoryHighlight>)
                    .map { highlight ->
                        if (highlight.id == storyId) highlight.copy(isPinned = pinned) else highlight
                    }
                    .sortedByDescending { if (it.isPinned) 1 else 0 }
                // The call runs after the state write, so ListStore receives the re-sorted list.
                ListStore.setMentionList(primaryState.value as List<Any?>)
                Unit
            }
            6 -> {
                val id = value as Int
                // The layer is removed even when no tray item is present.
                StoryStateHolder.removeLayer(id)
                val current = primaryState.value as StoryTrayItem?
                primaryState.value = current?.copy(stories = current.stories.filter { it.id != id })
                    ?.takeIf { it.stories.isNotEmpty() }
                // If the tray was null or its last story was filtered out, the secondary state
                // becomes false. For example, a tray holding only story 5, given value 5, filters
                // to empty, becomes null, and sets false.
                if (primaryState.value == null) secondaryState.value = false
                Unit
            }
            7 -> {
                val fw = value as String
                primaryState.value = fw.uppercase()
                // A stored PromoFeedback is cleared. A non-null value of any other type fails this
                // cast.
                if ((secondaryState.value as PromoFeedback?) != null) {
                    secondaryState.value = null
                } else {
                    Unit
                }
                Unit
            }
            8 -> {
                val count = value as Int
                // Zero and negative counts leave both states untouched.
                if (count > 0) {
                    setIntState(count, primaryState)
                    setActiveFlag(secondaryState, true)
                } else {
                    Unit
                }
                Unit
            }
            9 -> {
                val scope = value as AnimatedContentTransitionScope<*>
                // If either flag is true, both fades last 0 ms, so the content swaps instantly.
                // Both states must hold non-null Booleans.
                if ((primaryState.value as Boolean) || (secondaryState.value as Boolean)) {
                    fadeIn(tween(durationMillis = 0)) togetherWith fadeOut(tween(durationMillis = 0))
                } else {
                    // New content fades in over 180 ms and slides up from a sixth of its height
                    // below over 220 ms. Old content fades over 120 ms and slides up by a seventh
                    // of its height over 150 ms. At a height of 600 it enters from 100 and leaves
                    // to -85. clip = false lets content draw outside the bounds while the size
                    // changes.
                    with(scope) {
                        (fadeIn(animationSpec = tween(durationMillis = 180, easing = FastOutSlowInEasing)
                        ) + slideInVertically(
                            animationSpec = tween(durationMillis = 220, easing = FastOutSlowInEasing),
                            initialOffsetY = { fullHeight -> fullHeight / 6 })) togetherWith (fadeOut(
                            animationSpec = tween(durationMillis = 120, easing = FastOutSlowInEasing)
                        ) + slideOutVertically(
                            animationSpec = tween(durationMillis = 150, easing = FastOutSlowInEasing),
                            targetOffsetY = { fullHeight -> -fullHeight / 7 })) using SizeTransform(clip = false)
                    }
                }
            }
            10 -> {
                val reply = value as QuickReply
                primaryState.value = reply.message
                secondaryState.value = false
                Unit
            }
            11 -> {
                val id = value as Int
                StoryStateHolder.removeLayer(id)
                val current = primaryState.value as StoryTrayItem?
                primaryState.value = current?.copy(stories = current.stories.filter { it.id != id })
                    ?.takeIf { it.stories.isNotEmpty() }
                if (primaryState.value == null) secondaryState.value = false
                Unit
            }
            else -> {
                // A true value also sets the secondary state to true. A false value leaves the
                // secondary state unchanged.
                primaryState.value = value as Boolean
                if (primaryState.value as Boolean) {
                    secondaryState.value = true
                } else {
                    Unit
                }
                Unit
            }
        }
    }
}
