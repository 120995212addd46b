/*
 * Maps a kind code to a content-type label. Kinds 5 and 6 give "emoji", kind 7 gives "anim-emoji",
 * and every other kind gives null.
 */
package app.compose

class ItemAccessor(
    private val items: List<*>,
    private val kind: Int,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Item lookup; fails for an index outside the list
        items[index]
        // The result depends only on kind, never on the item's value.
        return when (kind) {
            0 -> null
            1 -> null
            2 -> null
            3 -> null
            4 -> null
            5 -> "emoji"
            6 -> "emoji"
            7 -> "anim-emoji"
            8 -> null
            9 -> null
            10 -> null
            11 -> null
            12 -> null
            13 -> null
            14 -> null
            15 -> null
            else -> null
        }
    }
}
