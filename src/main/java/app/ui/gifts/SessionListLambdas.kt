package app.ui.gifts

/** Lazy-list keys from an index and its item; kinds 13 and 14 key the emoji grid's recent and animated cells. */
class SessionListLambdas(private val kind: Int) : (Int, Any?) -> Any {
    override fun invoke(index: Int, item: Any?): Any = if (kind == 13) "recent-$item" else "anim-$item"
}
