/*
 * Redeems a promo code off the main thread and then updates the screen state. On success it clears
 * the input, stores positive feedback, shows a toast and starts a background refresh. On failure
 * it stores an error, and in every case it clears the loading flag.
 */
package app.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.chat.ProfileCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private class PromoRedeemAction(
    private val context: Context,
    private val api: ApiClient,
    private val code: String,
    private val promoState: MutableState<String>,
    private val resultState: MutableState<PromoFeedback?>,
    private val scope: CoroutineScope,
    private val loadingState: MutableState<Boolean>,
) {
        /**
         * The caller sets loadingState to true before calling; the finally block resets it.
         */
        suspend operator fun invoke() {
            try {
                val result = withContext(Dispatchers.IO) { RedeemPromoRequest(api, code).execute() }
                // The input is cleared only on success, so a failed code stays editable.
                promoState.value = ""
                // Prefers the reward title and falls back to the label when the title is blank.
                val rewardLine = result.rewardTitle.ifBlank { result.rewardLabel }
                resultState.value = PromoFeedback(
                    text = result.message,
                    imageUrl = result.rewardImage,
                    caption = rewardLine,
                    ok = true,
                )
                Toast.makeText(context, result.message, Toast.LENGTH_LONG).show()
                // Launched separately so this call returns without waiting for the refresh.
                scope.launch {
                    RefreshAfterRedeem(result.rewardType, api)()
                }
            } catch (e: Exception) {
                // If no message comes back, the previous feedback is left unchanged.
                ProfileCache.getErrorMessage(context, e, "Не удалось активировать промокод")?.let { msg ->
                    resultState.value = PromoFeedback(text = msg, imageUrl = null, caption = "", ok = false)
                }
            } finally {
                loadingState.value = false
            }
        }
}
