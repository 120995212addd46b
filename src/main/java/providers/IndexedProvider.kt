package providers

/** The session token as a client's token provider (LinkPreviewLoader's invite lookup, kind 20): this process's SessionStore.token. */
class IndexedProvider(private val kind: Int) : () -> String? {
    override fun invoke(): String? = session.SessionStore.token
}
