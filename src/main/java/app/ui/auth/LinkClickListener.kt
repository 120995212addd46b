package app.ui.auth

import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener

class LinkClickListener(
    private val kind: Int,
    private val action: () -> Unit,
) : LinkInteractionListener {

    /**
     * Both kinds run the same action and ignore which link was clicked.
     */
    override fun onClick(link: LinkAnnotation) {
        when (kind) {
            0 -> action.invoke()
            else -> action.invoke()
        }
    }
}
