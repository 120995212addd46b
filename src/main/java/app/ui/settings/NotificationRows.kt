package app.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.api.ApiClient
import app.chat.NotificationSettings
import app.prefs.NotificationSettingsStore
import app.ui.components.SettingsSwitchRow
import app.ui.profile.ProfileEventHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The row groups of NotificationsScreen, as it builds and draws them. The compiled Java form of the first
// (NotificationsContent.java) calls the kind-dispatch classes of other parts, so it stays out of
// the build; its rows and their actions stand here (the master switch runs ProfileEventHandler's kind 2). The category rows and the system settings
// row are the first commit's NotificationCategoriesContent.java and NotificationsRowContent.java.

/** The two global switches: all notifications, and the message text in system notifications. */
class NotificationsContent(
    private val scope: CoroutineScope,
    private val context: Context,
    private val state: MutableState<NotificationSettings>,
    private val api: ApiClient,
) {
    @Composable
    fun draw() {
        val s = state.value
        val onAll = remember(context, scope, api) { ProfileEventHandler(state, context, scope, api) }
        SettingsSwitchRow("Включить все уведомления", value = s.enabledAll, onCheckedChange = onAll)
        NotifDivider()
        val onPreview = remember(context, scope, api) { { show: Boolean -> setPreview(show) } }
        SettingsSwitchRow("Показывать содержимое в системных уведомлениях", value = state.value.showPreview, onCheckedChange = onPreview)
    }

    private fun setPreview(show: Boolean) {
        val s = state.value
        val next = NotificationSettings(s.enabledAll, show, s.privateChats, s.groups, s.other)
        state.value = next
        NotificationSettingsStore.save(context, next)
    }
}

/** "Проверить пуши": the push self-test, its verdict shown in a toast. */
class PushSelfTestAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val api: ApiClient,
) : () -> Unit {
    override fun invoke() {
        scope.launch(block = SessionToastCoroutine(null, context, api))
    }
}

/** "Сбросить настройки уведомлений": every switch back on, stored, and the push token registered again. */
class ResetNotificationsAction(
    private val scope: CoroutineScope,
    private val context: Context,
    private val state: MutableState<NotificationSettings>,
    private val api: ApiClient,
) : () -> Unit {
    override fun invoke() {
        val settings = NotificationSettings(true, true, true, true, true)
        NotificationSettingsStore.save(context, settings)
        state.value = settings
        scope.launch(block = ClearAllCoroutine(null, context, api))
        Toast.makeText(context, "Настройки сброшены", Toast.LENGTH_SHORT).show()
    }
}
