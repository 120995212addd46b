package app.ui.settings

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Block
import androidx.compose.material.icons.outlined.People
import androidx.compose.material.icons.outlined.Public
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.TwintyPrivacySettings
import app.ui.components.SettingsDivider
import kotlinx.coroutines.CoroutineScope

// Choices for who is allowed to call; disabled while an error is pending.
class CallSettingsContent(
    private val controller: CoroutineScope,
    private val context: Context,
    private val privacySettings: MutableState<TwintyPrivacySettings>,
    private val actions: ApiClient,
    private val pendingError: MutableState<String?>
) : Function2<Composer, Int, Unit> {
    /**
     * Reading privacySettings.value and pendingError.value during composition makes these rows
     * recompose whenever either state changes.
     */
    @Composable
    override fun invoke(composer: Composer, i: Int) {
        // A row is selected only when whoCanCall equals its exact string. Any other value leaves
        // all three rows unselected. Rows are enabled only while pendingError is null.
        ProfileDefaultTabStatic("Все", "Звонить могут любые пользователи", Icons.Outlined.Public, privacySettings.value.whoCanCall == "everyone", pendingError.value == null, VisibilityOptionAction(controller, pendingError, privacySettings, context, actions, 0))
        SettingsDivider()
        // Each row passes VisibilityOptionAction its own trailing number: 0, 1 and 2 in this list.
        ProfileDefaultTabStatic("Мои контакты", "Взаимные подписки или те, с кем есть переписка", Icons.Outlined.People, privacySettings.value.whoCanCall == "contacts", pendingError.value == null, VisibilityOptionAction(controller, pendingError, privacySettings, context, actions, 1))
        SettingsDivider()
        ProfileDefaultTabStatic("Никто", "Входящие звонки отключены", Icons.Outlined.Block, privacySettings.value.whoCanCall == "nobody", pendingError.value == null, VisibilityOptionAction(controller, pendingError, privacySettings, context, actions, 2))
    }
}
