/*
 * Callback whose mode, fixed at construction, picks the action: modes 0–2 open the String result
 * as a link through ChatLinks.openLinkSimple.
 */
package app.ui.chat

import android.content.Context
import android.widget.Toast

class ActionHandler(private val context: Context, private val mode: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (mode) {
            0 -> ChatLinks.openLinkSimple(context, result as String, SelectorFunction(6))
            1 -> ChatLinks.openLinkSimple(context, result as String, SelectorFunction(3))
            2 -> ChatLinks.openLinkSimple(context, result as String, SelectorFunction(4))
            else -> if (result as Boolean) Toast.makeText(context, "Удерживайте микрофон для записи", 0).show() else Toast.makeText(context, "Нужен доступ к микрофону", 0).show()
        }
    }
}
