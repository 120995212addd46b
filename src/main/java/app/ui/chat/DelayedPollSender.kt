/*
 * Runs PhotoUploadTask under a 45-second limit and passes every argument through by name,
 * unchanged. If the task has not finished when the limit expires, withTimeout cancels it and
 * throws TimeoutCancellationException to the caller. Otherwise the task's own result is returned.
 */
package app.ui.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout
import java.util.concurrent.atomic.AtomicReference

suspend fun DelayedPollSender(
    pollRepository: ApiClient,
    pollId: String,
    payload: ByteArray,
    mimeType: String,
    retryCount: Int,
    question: String,
    timeout: Int?,
    description: String,
    isAnonymous: Boolean,
    resultRef: AtomicReference<RetryUntilSuccessResult<Boolean>?>,
    sendingState: MutableState<Boolean>,
    errorState: MutableState<Boolean>,
    successState: MutableState<Boolean>,
    scope: CoroutineScope,
    title: String,
    pendingList: SnapshotStateList<Pair<Long, String>>
) = withTimeout(45_000L) {
    // The 45 000 ms limit covers this whole call. The timeout argument is only forwarded and does
    // not shorten or extend it.
    PhotoUploadTask(
        pollRepository = pollRepository,
        pollId = pollId,
        payload = payload,
        mimeType = mimeType,
        retryCount = retryCount,
        question = question,
        timeout = timeout,
        description = description,
        isAnonymous = isAnonymous,
        resultRef = resultRef,
        sendingState = sendingState,
        errorState = errorState,
        successState = successState,
        scope = scope,
        title = title,
        pendingList = pendingList
    )
}
