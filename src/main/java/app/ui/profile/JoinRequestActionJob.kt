/*
 * Approves or rejects one join request through respondJoinRequest on the IO dispatcher, then drops
 * that user from the request list and shows a toast. Any exception goes to
 * ProfileCache.showErrorIfOnline.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.JoinRequest
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun joinRequestAction(context: Context, approved: Boolean, api: ApiClient, groupId: Int, userId: Int, requestsState: MutableState<List<JoinRequest>>, loadingState: MutableState<Int?>) {
    try {
        withContext(Dispatchers.IO) { respondJoinRequest(api, groupId, userId, approved) }
        // Runs only after the server call returns, and removes every entry with this userId,
        // including any duplicates.
        requestsState.value = requestsState.value.filterNot { it.userId == userId }
        Toast.makeText(context, if (approved) "Заявка одобрена" else "Заявка отклонена", Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        ProfileCache.showErrorIfOnline(context, e, "Не удалось обработать заявку")
    } finally {
        // Resets to 0, not null, on both success and failure.
        loadingState.value = 0
    }
}
