/*
 * Adapts a three-argument account-click callback to a two-argument function whose meaning depends
 * on kind. Kind 0 receives an id and a name; any other kind receives a Composer.
 */
package app.ui.profile

import androidx.compose.runtime.Composer
import app.ui.business.renderScrollPane

class ChannelPickerItemLambda(
    private val selectedId: Int,
    private val kind: Int,
    private val onAccountClick: (Int, String, Boolean) -> Unit
) : Function2<Any?, Any?, Unit> {
    override fun invoke(innerContent: Any?, outerContent: Any?) {
        when (kind) {
            0 -> {
                val id = innerContent as Int
                val uname = outerContent as String
                // For selectedId 5, invoke(5, "a") passes true and invoke(6, "b") passes false.
                onAccountClick.invoke(id, uname, id == selectedId)
            }
            else -> {
                val composer = innerContent as Composer
                renderScrollPane(onAccountClick, composer, selectedId)
            }
        }
    }
}
