/*
 * A callback that puts clipText on the system clipboard as plain text under clipLabel, then
 * confirms with a short toast.
 */
package app.ui.premium

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

private class CopyToClipboardAction(
    private val context: Context,
    private val clipLabel: String,
    private val clipText: String
) : () -> Unit {
    override fun invoke() {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText(clipLabel, clipText))
        Toast.makeText(
            context,
            "Скопировано",
            Toast.LENGTH_SHORT
        ).show()
    }
}
