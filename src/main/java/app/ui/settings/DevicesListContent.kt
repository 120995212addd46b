package app.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import app.api.ApiClient
import app.api.TwintyDeviceSession
import app.chat.ProfileCache
import app.ui.chat.LoginQrPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The devices list: hero card, the web sign-in action, then the sessions. Loading takes precedence
 * over the error, and either replaces the rows only while there are none.
 */
fun LazyListScope.DevicesListContent(
    other: Int,
    onLinkStart: (LoginQrPayload?) -> Unit,
    loading: Boolean,
    sessions: List<TwintyDeviceSession>,
    loadError: String?,
    onReload: () -> Unit,
    lastIndex: Int,
    actionEnabled: Boolean,
    onSheetSet: (AlertContent) -> Unit,
) {
    item("hero", "hero") { with(DevicesSpacerLambda) { invoke() } }
    item("login_web", "action") { WebLoginItem(actionEnabled) { onLinkStart(null) } }
    when {
        loading && sessions.isEmpty() -> item("loading", "loading") { with(DevicesLoadingLambda) { invoke() } }
        loadError != null && sessions.isEmpty() -> item("error", "error") { RetryItem(loadError, onReload) }
        else -> {
            // Rows are keyed by session id, so ids must be unique within the list.
            itemsIndexed(sessions, key = { _, session -> session.id }) { index, _ ->
                SessionRowItem(sessions, if (other > 0) 1 else 0, lastIndex, actionEnabled, onSheetSet, index)
            }
            // The action is offered only when another session exists.
            if (other > 0) {
                item("revoke-others", "action") { EndOtherSessionsItem(actionEnabled, onSheetSet) }
            }
        }
    }
}

/**
 * Hands a QR payload that came from outside (a login-qr link) to the scanner screen and reports it
 * consumed. A null payload changes nothing.
 */
internal fun applySettingsQrPayload(
    payload: LoginQrPayload?,
    onQrDone: () -> Unit,
    setPayload: (LoginQrPayload?) -> Unit,
    setShow: (Boolean) -> Unit,
) {
    if (payload == null) return
    setPayload(payload)
    setShow(true)
    onQrDone()
}

/**
 * Runs what the sheet confirmed: ending every other session or the one in [req], then reloads the
 * list. The sheet closes and the busy flag clears whatever the outcome.
 */
internal fun confirmAction(
    req: AlertContent,
    scope: CoroutineScope,
    setBusy: (Boolean) -> Unit,
    context: Context,
    api: ApiClient,
    setSessions: (List<TwintyDeviceSession>) -> Unit,
    setSheet: (AlertContent?) -> Unit,
) {
    setBusy(true)
    scope.launch {
        try {
            val message = when (req) {
                AllSessions -> {
                    val ended = withContext(Dispatchers.IO) { RevokeOtherSessionsRequest(api)() }
                    if (ended > 0) "Завершено сессий: $ended" else "Других сессий нет"
                }
                is RevokeOne -> {
                    withContext(Dispatchers.IO) { RevokeSessionJob(api, req.session.id) }
                    "Сессия завершена"
                }
            }
            setSessions(withContext(Dispatchers.IO) { api.getSessions() })
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            ProfileCache.showErrorIfOnline(context, e, e.message ?: "Не удалось завершить сессию")
        } finally {
            setBusy(false)
            setSheet(null)
        }
    }
}
