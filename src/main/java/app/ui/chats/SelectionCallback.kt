/*
 * Adapts a channel-hit callback: every invocation passes the set, the callback and the hit to
 * toggleSelection, whatever kind holds.
 */
package app.ui.chats

import app.api.ChannelHit
import java.util.HashSet

/** Toggles the picked search hit in [selectedSet]. */
class SelectionCallback(
    val selectedSet: HashSet<Any?>,
    val callback: (Any?) -> Unit,
    val kind: Int,
) : (ChannelHit) -> Unit {
    override operator fun invoke(hit: ChannelHit) {
        when (kind) {
            0 -> toggleSelection(selectedSet, callback, hit)
            else -> toggleSelection(selectedSet, callback, hit)
        }
    }
}
