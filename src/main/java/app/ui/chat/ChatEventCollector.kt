package app.ui.chat

/** A chat-screen step run in a coroutine (search, reaction, timed send); run gives its result, if any. */
interface ChatEventCollector {
    suspend fun run(): Any?
}
