/*
 * Runs a callback on the element at the given index and returns either its result or a fixed key
 * string, depending on kind.
 */
package app.ui.chats

import app.ui.contacts.ListItemMapper
import app.ui.profile.ChatMappers

class IndexedCallback(private val kind: Int, private val callback: (Any?) -> Any?, private val list: List<Any?>) {
    // kind selects the callback type and whether a fixed key is returned instead of its result
    operator fun invoke(index: Int): Any? {
        val item = list[index]
        // Order matters: 1 and 14 match before the 0..15 range, and kinds above 21 or below 0 fall
        // through to ChatMappers. The callback must have the type that each branch casts to.
        return when (kind) {
            1 -> {
                (callback as Callback).invoke(item)
                "chat"
            }
            14 -> {
                (callback as Callback).invoke(item)
                "row"
            }
            16, 18 -> {
                (callback as ListItemMapper).invoke(item)
                "row"
            }
            17, 19, 20, 21 -> (callback as ListItemMapper).invoke(item)
            in 0..15 -> (callback as Callback).invoke(item)
            else -> (callback as ChatMappers).invoke(item)
        }
    }
}
