/*
 * Maps one list item to a value chosen by kind. Some kinds return a string or id key for an item
 * type. The others only check the argument's type and return Unit. Each branch casts its argument,
 * so the wrong type, or null, throws instead of returning.
 */
package app.ui.chats

import app.api.ChannelHit
import app.api.MessengerBotHit
import app.api.UserHit
import app.chat.ChatPreview
import app.chat.MessengerContact

internal class ChatLabelSelector(
    /** Selects which list key or no-op callback this instance stands for. */
    private val kind: Int,
) : (Any?) -> Any {
    /**
     * For example, kind 13 with a UserHit whose id is 7 returns "u-7", and kind 24 with a
     * ChannelHit of groupId 7 returns "ch-7". The prefix depends on the item type and the branch.
     */
    override fun invoke(p1: Any?): Any = when (kind) {
        0 -> { p1 as String; Unit }
        1 -> { p1 as String; Unit }
        2 -> { p1 as String; Unit }
        3 -> { p1 as String; Unit }
        4 -> { p1 as String; Unit }
        5 -> { p1 as String; Unit }
        6 -> { p1 as String; Unit }
        7 -> { p1 as ChannelHit; Unit }
        8 -> { p1 as ChannelHit; Unit }
        9 -> { p1 as ChannelHit; Unit }
        10 -> "bot-" + (p1 as MessengerBotHit).id
        11 -> (p1 as ChatPreview).chatId
        12 -> { p1 as ChatPreview; "chat" }
        13 -> "u-" + (p1 as UserHit).id
        14 -> "pch-" + (p1 as ChannelHit).groupId
        15 -> { p1 as List<*>; Unit }
        16 -> { p1 as ChannelHit; Unit }
        17 -> { p1 as String; Unit }
        18 -> (p1 as UserHit).id
        19 -> (p1 as ChatEmptyIntroArgs).nameSync
        20 -> (p1 as MessengerContact).id
        21 -> (p1 as UserHit).id
        22 -> (p1 as MessengerContact).id
        23 -> "g-" + (p1 as UserHit).id
        24 -> "ch-" + (p1 as ChannelHit).groupId
        25 -> (p1 as MessengerContact).id
        26 -> { p1 as Float; Unit }
        27 -> "g-" + (p1 as UserHit).id
        28 -> { p1 as UserHit; "row" }
        else -> "t-" + (p1 as MessengerContact).id
    }
}
