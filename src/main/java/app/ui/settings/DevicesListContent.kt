package app.ui.settings

import androidx.compose.foundation.lazy.items

class DevicesListContent (
    private val otherCount: Int,
    private val webLoginVisible: androidx.compose.runtime.MutableState<Boolean>,
    private val webLoginState: androidx.compose.runtime.MutableState<Boolean>,
    private val sessionError: androidx.compose.runtime.MutableState<Boolean>,
    private val sessions: androidx.compose.runtime.MutableState<List<app.api.TwintyDeviceSession>>,
    private val error: androidx.compose.runtime.MutableState<String?>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val store: app.api.ApiClient,
    private val auth: Int,
    private val selectedSession: androidx.compose.runtime.MutableState<app.api.TwintyDeviceSession?>,
    private val alert: androidx.compose.runtime.MutableState<app.ui.settings.AlertContent?>,
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {
    override fun invoke(listScope: androidx.compose.foundation.lazy.LazyListScope) {
        val rows = sessions.value
          listScope.item("hero", "hero", app.ui.settings.ComposableSingletons.HeroItems)
          listScope.item("login_web", "action") { app.ui.settings.WebLoginItem(webLoginVisible, webLoginState) }
          when {
            // Loading takes precedence over the error. Either one replaces the rows only while the
            // list is empty, so existing rows stay shown whatever the flags say.
            sessionError.value && rows.isEmpty() -> listScope.item("loading", "loading", app.ui.settings.ComposableSingletons.settingsLambda2)
            error.value != null && rows.isEmpty() -> listScope.item("error", "error") { app.ui.settings.RetryItem(scope, error, sessionError, sessions, store) }
            else -> {
              // Rows are keyed by session id, so ids must be unique within the list. Duplicate
              // keys make the lazy list throw.
              listScope.items(rows, key = { it.id }) { session -> app.ui.settings.SessionRowItem(session, otherCount, auth, sessions, selectedSession, alert) }
              // The action is offered only when another session exists.
              if (otherCount > 0) {
                listScope.item("revoke-others", "action") { app.ui.settings.EndOtherSessionsItem(selectedSession, alert) }
              }
            }
          }
    }
}
