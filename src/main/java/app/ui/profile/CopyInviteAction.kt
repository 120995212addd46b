/*
 * Opens or copies an invite link as a no-argument callback, and does nothing at all when
 * `copyFallback` is false. With `mode` 0 it copies the link to the clipboard and shows a short
 * toast. With any other mode it first tries to open the link through `ACTION_VIEW`, and it copies
 * only if that launch fails.
 */
package app.ui.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

private class CopyInviteAction(
    private val mode: Int,
    private val copyFallback: Boolean,
    private val context: Context,
    private val inviteLink: String
) : () -> Unit {
    override fun invoke() {
        if (mode == 0) {
            if (copyFallback) {
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("invite", inviteLink)
                clipboard.setPrimaryClip(clip)
                val msg = "Ссылка скопирована"
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
            }
        } else {
            if (copyFallback) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(inviteLink))
                // `runCatching` catches anything `startActivity` throws, for example when no
                // installed app can handle the URI. That turns the failure into the clipboard
                // fallback below instead of a crash.
                val result = runCatching { context.startActivity(intent) }
                if (result.isFailure) {
                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clip = ClipData.newPlainText("invite", inviteLink)
                    clipboard.setPrimaryClip(clip)
                    val msg = "Ссылка скопирована"
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
