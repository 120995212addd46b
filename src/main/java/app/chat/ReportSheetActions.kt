package app.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.ui.profile.SubmitReportCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * "Пожаловаться" in the channel report sheet: sends the report once; the sheet closes when it was
 * sent and the busy flag clears either way.
 */
fun giftScreenClick(
    scope: CoroutineScope,
    isSubmittingState: MutableState<Boolean>,
    sheetVisibleState: MutableState<Boolean>,
    context: Context,
    repository: ApiClient,
    itemId: Int,
) {
    isSubmittingState.value = true
    scope.launch { SubmitReportCoroutine(context, repository, itemId, sheetVisibleState, isSubmittingState) }
}
