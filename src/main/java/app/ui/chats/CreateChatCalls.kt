package app.ui.chats

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import java.io.File
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.coroutineScope

/**
 * The creation panes' steps under the names createGroupTask and createChannelTask call them by;
 * each runs its compiled coroutine body (SendMediaSuspend, SendInviteSuspend,
 * LoadGroupAvatarSuspend, SaveAvatarCoroutine) in the caller's coroutine.
 */
private suspend fun runBody(body: Function2<Any?, Any?, Any?>): Any? = coroutineScope {
    suspendCoroutineUninterceptedOrReturn { cont -> body.invoke(this, cont) }
}

/** Creates the group: name, description and kind from the states, the picked members; its id. */
suspend fun sendMediaSuspend(
    apiClient: ApiClient,
    selectedMembers: List<Int>,
    avatarFile: File?,
    saving: MutableState<String>,
    filePayload: MutableState<String>,
    widthHeightSize: MutableState<Any?>,
): Int = runBody(SendMediaSuspend(apiClient, selectedMembers, avatarFile, saving, filePayload, widthHeightSize, null)) as Int

/** Creates the channel: name, description and @link from the states; its id. */
suspend fun sendInviteSuspend(
    apiClient: ApiClient,
    avatarFile: File?,
    saving: MutableState<String>,
    filePayload: MutableState<String>,
    widthHeightSize: MutableState<String>,
): Int = runBody(SendInviteSuspend(apiClient, avatarFile, saving, filePayload, widthHeightSize, null)) as Int

/** The picked group photo copied into the cache, or null. */
suspend fun loadGroupAvatarSuspend(context: Context, uri: Uri): File? = runBody(LoadGroupAvatarSuspend(context, uri, null)) as File?

/** The picked channel photo copied into the cache, or null. */
suspend fun saveAvatarCoroutine(context: Context, uri: Uri): File? = runBody(SaveAvatarCoroutine(context, uri, null)) as File?
