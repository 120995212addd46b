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

// Choices for the tab a profile opens on; disabled while an error is pending.
class MainTabSettingsContent(
    private val controller: CoroutineScope,
    private val context: Context,
    private val privacySettings: MutableState<TwintyPrivacySettings>,
    private val actions: ApiClient,
    private val pendingError: MutableState<String?>
) : Function2<Composer, Int, Unit> {
    /**
     * Rows are enabled only while pendingError is null. Reading both states here recomposes the
     * rows when either changes.
     */
    @Composable
    override fun invoke(composer: Composer, i: Int) {
        // A row is selected only when profileDefaultTab is exactly "posts" or "gifts", so any
        // other value selects neither. The trailing numbers 3 and 4 follow the 0 to 2 used by the
        // call rows.
        ProfileDefaultTabStatic("Публикации", "Открывать профиль на вкладке публикаций", Icons.Filled.GridView, privacySettings.value.profileDefaultTab == "posts", pendingError.value == null, VisibilityOptionAction(controller, pendingError, privacySettings, actions, context, 3))
        SettingsDivider()
        ProfileDefaultTabStatic("Подарки", "Открывать профиль на вкладке подарков", Icons.Filled.CardGiftcard, privacySettings.value.profileDefaultTab == "gifts", pendingError.value == null, VisibilityOptionAction(controller, pendingError, privacySettings, actions, context, 4))
    }
}
