/*
 * Orders contacts by name, ignoring case, by lowercasing both names before passing them to
 * MathUtils.compareStrings.
 */
package app.ui.chats

import app.chat.MessengerContact
import app.shortcuts.model.MathUtils

class NameComparator : Comparator<MessengerContact> {
    override fun compare(a: MessengerContact, b: MessengerContact): Int {
        val l = a.name.lowercase(); val r = b.name.lowercase()
        return MathUtils.compareStrings(l, r)
    }
}
