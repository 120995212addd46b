/*
 * Immutable value holding message text, optional image URL, caption and success flag.
 */
package app.ui.settings

internal data class PromoFeedback(
    val text: String,
    val imageUrl: String?,
    val caption: String,
    val ok: Boolean,
)
