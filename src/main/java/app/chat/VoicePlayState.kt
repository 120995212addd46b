package app.chat

/** What VoicePlayer plays: the message, whether it runs, where it is and how long it lasts (ms), and its speed. */
data class VoicePlayState(
    val messageId: String? = null,
    val playing: Boolean = false,
    val positionMs: Int = 0,
    val totalMs: Int = 0,
    val speed: Float = 1f,
) {
    val durationMs: Int get() = totalMs
}
