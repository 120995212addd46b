/*
 * Passes a value to callback along with key, casting it by kind. Kind 2 casts to a list, kind 3 to
 * a nullable pinned message, and every other kind to Boolean, so a value of the wrong type throws
 * a cast exception.
 */
package app.ui.nav

import app.chat.PinnedChatMessage as PinnedMessage

private class PremiumScreenRestartScope(
    private val key: String,
    private val callback: (String, Any?) -> Unit,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> callback(key, value as Boolean); 1 -> callback(key, value as Boolean); 2 -> callback(key, value as List<*>)
            3 -> callback(key, value as PinnedMessage?)
            else -> callback(key, value as Boolean)
        }
    }
}
