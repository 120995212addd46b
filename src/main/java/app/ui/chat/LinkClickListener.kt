/*
 * Handles a click on a text link by passing the stored target string to onLinkClick; the
 * LinkAnnotation argument is not read. The two-argument constructor sets kind 1, which skips blank
 * targets, while any other kind forwards the target as it is.
 */
package app.ui.chat

import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener

class LinkClickListener(
    val kind: Int,
    val target: String,
    val onLinkClick: (String) -> Unit
) : LinkInteractionListener {
    constructor(target: String, onLinkClick: (String) -> Unit) : this(1, target, onLinkClick)

    override fun onClick(link: LinkAnnotation) {
        when (kind) {
            // Kind 1 ignores blank targets
            1 -> if (!target.isBlank()) onLinkClick(target)
            else -> onLinkClick(target)
        }
    }
}
