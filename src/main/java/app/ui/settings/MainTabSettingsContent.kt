package app.ui.settings

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.GridView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.TwintyPrivacySettings
import app.ui.components.SettingsDivider
import kotlinx.coroutines.CoroutineScope

// Choices for the tab a profile opens on; disabled while a save runs.
// The screen does the saving: onSelect gets the tab of the tapped row.
@Composable
fun MainTabSettingsContent(settings: TwintyPrivacySettings, savingKey: String?, onSelect: (String) -> Unit) {
    run {
        // A row is selected only when profileDefaultTab is exactly "posts" or "gifts", so any
        // other value selects neither.
        ProfileDefaultTabStatic("Публикации", "Открывать профиль на вкладке публикаций", Icons.Filled.GridView, settings.profileDefaultTab == "posts", savingKey == null) { onSelect("posts") }
        SettingsDivider()
        ProfileDefaultTabStatic("Подарки", "Открывать профиль на вкладке подарков", Icons.Filled.CardGiftcard, settings.profileDefaultTab == "gifts", savingKey == null) { onSelect("gifts") }
    }
}
