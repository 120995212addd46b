package app.ui.calls

/** Плавающий эмодзи на фоне звонка: место в долях экрана, размер, сдвиг фазы, подъём и период. */
data class CallEmoji(
    val char: String,
    val leftFraction: Float,
    val topFraction: Float,
    val fontSize: Float,
    val phaseOffset: Float,
    val travelDp: Float,
    val durationMs: Int,
)

/** Частица слоя [CallEmojiOverlay]: место в долях, размер, размах (dp), период (мс) и фаза 0..1. */
data class EmojiParticle(
    val text: String,
    val xFraction: Float,
    val yFraction: Float,
    val fontSize: Float,
    val amplitude: Float,
    val period: Float,
    val phase: Float,
)

val emojiParticles = listOf(
    EmojiParticle("\u2728", 0.10f, 0.18f, 22f, 10f, 4000f, 0.0f),
    EmojiParticle("\uD83D\uDCAB", 0.82f, 0.16f, 20f, 12f, 6000f, 0.3f),
    EmojiParticle("\uD83C\uDF19", 0.14f, 0.42f, 24f, 14f, 3000f, 0.6f),
    EmojiParticle("\u2B50", 0.86f, 0.38f, 18f, 11f, 4000f, 0.8f),
)
