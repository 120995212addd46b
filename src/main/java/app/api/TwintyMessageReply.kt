package app.api

// ── Message (Twinty) ──────────────────────────────────────────────────────────

data class TwintyMessageReply(
    val id: String, val senderUsername: String, val snippet: String,
    val hasImage: Boolean, val hasSticker: Boolean, val hasVoice: Boolean, val hasVideoNote: Boolean,
    val missing: Boolean
)
