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

// Choices for who is allowed to call; disabled while a save runs.
// The screen does the saving: onSelect gets the server value of the tapped row.
@Composable
fun CallSettingsContent(settings: TwintyPrivacySettings, savingKey: String?, onSelect: (String) -> Unit) {
    run {
        // A row is selected only when whoCanCall equals its exact string. Any other value leaves
        // all three rows unselected. Rows are enabled only while savingKey is null.
        ProfileDefaultTabStatic("Все", "Звонить могут любые пользователи", Icons.Outlined.Public, settings.whoCanCall == "everyone", savingKey == null) { onSelect("everyone") }
        SettingsDivider()
        ProfileDefaultTabStatic("Мои контакты", "Взаимные подписки или те, с кем есть переписка", Icons.Outlined.People, settings.whoCanCall == "contacts", savingKey == null) { onSelect("contacts") }
        SettingsDivider()
        ProfileDefaultTabStatic("Никто", "Входящие звонки отключены", Icons.Outlined.Block, settings.whoCanCall == "nobody", savingKey == null) { onSelect("nobody") }
    }
}
