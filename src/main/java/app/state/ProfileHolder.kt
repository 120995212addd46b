package app.state

import app.chat.GiftTarget

/** The user whose profile last chose a gift recipient; the gift marketplace reads it back. */
object ProfileHolder {
    @JvmStatic
    var giftTarget: GiftTarget? = null

    /** The same target, under the name the gift marketplace uses. */
    val current: GiftTarget?
        get() = giftTarget
}
