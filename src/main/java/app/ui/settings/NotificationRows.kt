package app.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.api.ApiClient
import app.chat.NotificationCategory
import app.chat.NotificationSettings
import app.prefs.NotificationSettingsStore
import app.ui.chats.ContactActions
import app.ui.components.SettingsRow
import app.ui.components.SettingsSwitchRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The row groups of NotificationsScreen, as it builds and draws them. Their compiled Java forms
// (NotificationsContent.java, NotificationCategoriesContent.java, NotificationsRowContent.java) call
// SettingsRow by its mangled name and the kind-dispatch classes of other parts, so they stay out of
// the build; the rows and their actions stand here whole.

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
        val onAll = remember(context, scope, api) { { enabled: Boolean -> setAll(enabled) } }
        SettingsSwitchRow("Включить все уведомления", value = s.enabledAll, onCheckedChange = onAll)
        NotifDivider()
        val onPreview = remember(context, scope, api) { { show: Boolean -> setPreview(show) } }
        SettingsSwitchRow("Показывать содержимое в системных уведомлениях", value = state.value.showPreview, onCheckedChange = onPreview)
    }

    /** Stores the master switch, then registers the push token again (on) or unregisters it (off). */
    private fun setAll(enabled: Boolean) {
        val s = state.value
        val next = NotificationSettings(enabled, s.showPreview, s.privateChats, s.groups, s.other)
        state.value = next
        NotificationSettingsStore.save(context, next)
        scope.launch(block = RevokeAllCoroutine(next, context, api))
    }

    private fun setPreview(show: Boolean) {
        val s = state.value
        val next = NotificationSettings(s.enabledAll, show, s.privateChats, s.groups, s.other)
        state.value = next
        NotificationSettingsStore.save(context, next)
    }
}

/** The three category rows, each with its on/off label; a tap opens that category. */
class NotificationCategoriesContent(
    private val onClick: (NotificationCategory) -> Unit,
    private val state: MutableState<NotificationSettings>,
) {
    @Composable
    fun draw() {
        val s = state.value
        SettingsRow("Личные чаты", trailing = s.stateLabel(NotificationCategory.Private), onClick = { onClick(NotificationCategory.Private) })
        NotifDivider()
        SettingsRow("Группы", trailing = s.stateLabel(NotificationCategory.Groups), onClick = { onClick(NotificationCategory.Groups) })
        NotifDivider()
        SettingsRow("Прочие уведомления", trailing = s.stateLabel(NotificationCategory.Other), onClick = { onClick(NotificationCategory.Other) })
    }
}

/** The row that opens Android's notification settings of the app (sounds, vibration, importance). */
class NotificationsRowContent(private val context: Context, private val columnScope: ColumnScope) {
    @Composable
    fun draw() {
        val open = remember(context, columnScope) { ContactActions(columnScope, context, 8) }
        SettingsRow("Настройки", sub = "Звуки, вибрация, важность", onClick = open)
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
