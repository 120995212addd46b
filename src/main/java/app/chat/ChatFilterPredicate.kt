package app.chat

/** Predicate over a string key, chosen by [kind]: 6 matches a chat message by id, any other kind the value itself. */
class FilterPredicate(private val key: String, private val kind: Int) : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean = when (kind) {
        6 -> (value as ChatMessage).id == key
        else -> value == key
    }
}
