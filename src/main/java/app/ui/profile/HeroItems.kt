/*
 * Maps one argument to a value by an integer mode. Several modes return Unit, and others read an
 * id from members, topics, highlights, folders, stickers, admins, stories or chats, or test chat
 * flags. Three modes build slide transitions, choosing the direction by comparing page or tab
 * position. Unlisted modes fall to the story case, so a value that is not a story fails the cast
 * there.
 */
package app.ui.profile

import androidx.compose.animation.AnimatedContentTransitionScope
import app.api.AdminInfo
import app.api.FolderInfo
import app.api.HighlightInfo
import app.api.MemberInfo
import app.api.StickerInfo
import app.api.StoryInfo
import app.api.TopicInfo
import app.chat.ChatPreview
import app.util.isServiceChat

/** Single-argument callbacks of the profile screens, chosen by [mode]. */
internal class ProfileCallbacks(
    private val mode: Int
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        return when (mode) {
            0, 2, 14, 16, 20, 21, 22, 24, 25, 27, 28 -> Unit

            1 -> (value as MemberInfo).id

            3, 18 -> (value as TopicInfo).id

            4, 5 -> (value as HighlightInfo).id

            // Integer division truncates toward zero: 12 gives 2 and -7 gives -1.
            6, 8 -> (value as Int) / 5

            7 -> {
                val scope = value as AnimatedContentTransitionScope<GroupEditPage>
                // Passes true when moving to any page except Main.
                slideTransition(scope.targetState != GroupEditPage.Main)
            }

            9 -> {
                val chat = (value as ChatPreview)
                // True only for a plain one-to-one chat, meaning not a bot, channel, group or
                // saved messages.
                !chat.isBot && !chat.isChannel && !chat.isGroup && !chat.isSavedMessages
            }

            10 -> {
                val chat = (value as ChatPreview)
                !isServiceChat(chat.title, chat.username)
            }

            // The pair's first element must be a Number, so for example 3L gives 3.
            11 -> ((value as Pair<*, *>).first as Number).toInt()

            12 -> (value as Pair<*, *>).first

            13 -> {
                val scope = value as AnimatedContentTransitionScope<SettingsPage>
                // Passes true when the target lies deeper, e.g. from the root (depth 0) to page 3
                // (depth 2).
                slideTransition(settingsDepth(scope.targetState) > settingsDepth(scope.initialState))
            }

            15 -> (value as FolderInfo).id

            17 -> (value as StickerInfo).id

            19 -> (value as ChatPreview).chatId

            23 -> {
                val scope = value as AnimatedContentTransitionScope<MembersTab>
                slideTransition(tabIndex(scope.targetState) > tabIndex(scope.initialState))
            }

            26 -> (value as AdminInfo).id

            else -> (value as StoryInfo).id
        }
    }

    // Nesting level of a settings page: the root is 0, page 3 lies one level deeper than the others.
    private fun settingsDepth(page: SettingsPage): Int = when (page.ordinal) {
        0 -> 0
        1, 2, 4, 5, 6, 7, 8 -> 1
        3 -> 2
        else -> throw NoWhenBranchMatchedException()
    }

    /**
     * Any ordinal above 1 throws, so this comparison handles only two tabs.
     */
    private fun tabIndex(tab: MembersTab): Int = when (tab.ordinal) {
        0 -> 0
        1 -> 1
        else -> throw NoWhenBranchMatchedException()
    }
}
