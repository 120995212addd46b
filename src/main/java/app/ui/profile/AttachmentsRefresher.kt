/*
 * Delegates to switchAccount with the callbacks, context, and loading and error states, plus an
 * UpdateFieldCoroutine built from the api, post id and attachments state.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient

suspend fun AttachmentsRefresher(api: ApiClient, postId: String, attachmentsState: MutableState<List<SharedMediaItem>>, onComplete: (String) -> Unit, onError: () -> Unit, context: Context, loadingState: MutableState<Boolean>, errorState: MutableState<String?>) {
    switchAccount(onComplete, onError, context, loadingState, errorState, UpdateFieldCoroutine(api, postId, attachmentsState, null))
}
