package callbacks

/** A client's own-user id provider (LinkPreviewLoader's invite lookup, kind 26): that lookup is about no user of its own, so 0. */
class IndexedCallback(private val kind: Int) : () -> Int {
    override fun invoke(): Int = 0
}
