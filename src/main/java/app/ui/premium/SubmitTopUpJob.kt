/*
 * Sends a top-up request with the chosen image and comment, then resets the form, switches to the
 * wallet tab and starts a follow-up payment coroutine. The sending flag stays true for the whole
 * call and is cleared in finally on every outcome, including cancellation. The amount, currency,
 * method, bank and balance states are only passed on to launchPaymentCoroutine.
 */
package app.ui.premium

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.GiftRecipient
import app.chat.ProfileCache
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun submitTopUpJob(
    context: Context,
    imageUri: Uri,
    sending: MutableState<Boolean>,
    repository: ApiClient,
    uploadApi: GiftRecipient,
    comment: MutableState<String>,
    selectedImageUri: MutableState<Uri?>,
    pendingImageBytes: MutableState<ByteArray?>,
    selectedTab: MutableState<WalletTab>,
    coroutineScope: CoroutineScope,
    selectedAmount: MutableState<String>,
    selectedCurrency: MutableState<String>,
    selectedMethod: MutableState<String>,
    selectedBank: MutableState<String>,
    balance: MutableDoubleState
) {
    sending.value = true
    try {
        val bytes = withContext(Dispatchers.IO) { loadImageBytes(context, imageUri) }
        // When the content resolver cannot report a type, the upload is labelled image/jpeg.
        val mime = context.contentResolver.getType(imageUri) ?: "image/jpeg"
        withContext(Dispatchers.IO) {
            submitTopupRequest(repository, uploadApi, bytes, mime, comment)
        }
        Toast.makeText(context, "Заявка на пополнение отправлена", Toast.LENGTH_LONG).show()
        // The form is cleared only after the request call returns without throwing.
        selectedImageUri.value = null
        pendingImageBytes.value = null
        comment.value = ""
        selectedTab.value = WalletTab.Wallet
        launchPaymentCoroutine(coroutineScope, context, selectedAmount, selectedCurrency, selectedMethod, repository, selectedBank, balance, showToast = true)
    } catch (e: Exception) {
        // Any failure other than cancellation in loading the bytes or submitting ends here, and
        // the form state is left untouched.
        if (e is CancellationException) throw e
        ProfileCache.showErrorIfOnline(context, e, "Ошибка отправки")
    } finally {
        sending.value = false
    }
}
