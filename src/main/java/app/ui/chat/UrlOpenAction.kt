/*
 * Adapts ChatLinks.openLink to a plain (String) -> Unit callback, capturing the context and the
 * three callbacks once.
 */
package app.ui.chat

import app.ui.chat.ChatLinks.openLink
import android.content.Context

/** Открывает ссылку через [openLink]. */
class UrlOpenAction(
    private val context: Context,
    private val onSuccess: (String) -> Unit,
    private val onFailure: (String) -> Unit,
    private val onCopy: (String) -> Unit,
    private val variant: Int,
) : (String) -> Unit {
    /**
     * Each URL goes to openLink with the same captured arguments.
     */
    override fun invoke(url: String) {
        when (variant) {
            0 -> openLink(context, url, onSuccess, onFailure, onCopy)
            else -> openLink(context, url, onSuccess, onFailure, onCopy)
        }
    }
}
