package app.ui.profile

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Draws the QR code of [content] off the main thread into [target]. */
internal suspend fun LoadAvatarBitmap(content: String, target: MutableState<Bitmap?>) {
    target.value = withContext(Dispatchers.Default) { QrCodeGenerator.createQrBitmap(content) }
}

/** The invite QR dialog's body: [InviteQrDialog] with the bitmap once it is drawn. */
@Composable
internal fun InviteQrDialogContent(onDismiss: () -> Unit, qrBitmap: MutableState<Bitmap?>, title: String, isChannel: Boolean) {
    InviteQrDialog(onDismiss, qrBitmap, title, isChannel)()
}

/** Sends the invite link as a message into each picked chat; the picker closes once all are sent. */
internal fun forwardInviteLink(
    scope: CoroutineScope,
    context: Context,
    isForwarding: MutableState<Boolean>,
    inviteLink: MutableState<String>,
    title: MutableState<String>,
    showPicker: MutableState<Boolean>,
    api: ApiClient,
    targets: List<String>,
) {
    if (isForwarding.value || targets.isEmpty()) return
    isForwarding.value = true
    scope.launch {
        try {
            val text = "Присоединяйся к группе «${title.value}» в Twin:\n${inviteLink.value}"
            withContext(Dispatchers.IO) { targets.forEach { api.sendMessage(it, text) } }
            showPicker.value = false
            Toast.makeText(context, "Ссылка отправлена", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            ProfileCache.showErrorIfOnline(context, e, "Не удалось отправить")
        } finally {
            isForwarding.value = false
        }
    }
}
