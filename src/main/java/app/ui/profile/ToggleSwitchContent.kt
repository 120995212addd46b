/*
 * Renders a scaled-down Material 3 switch bound to checked. Its change handler is a
 * GroupSettingToggle built from the group id, scope, API client, context and onChanged callback.
 * The switch displays checked.value, so it shows whatever the handler or any other code writes
 * there.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import app.api.ApiClient
import app.ui.groups.GroupSettingToggle
import app.ui.theme.Brand as TgAccent
import app.ui.theme.TgSecondary as tgSecondary
import kotlinx.coroutines.CoroutineScope

/** Переключатель настройки группы на экране редактирования. */
class ToggleSwitchContent(
    private val groupId: Int,
    private val scope: CoroutineScope,
    private val onChanged: () -> Unit,
    private val context: Context,
    private val api: ApiClient,
    private val checked: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // remember, keyed on all six inputs, keeps the same handler across recompositions. It
        // builds a new one only when one of those inputs changes, so a different group id, scope
        // or API client is never served by the handler built for an earlier one.
        val onCheckedChange: (Boolean) -> Unit = remember(checked, scope, api, groupId, onChanged, context) {
            GroupSettingToggle(scope, checked, groupId, onChanged, context, api)
        }
        Switch(
            checked = checked.value,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.scale(0.86f),
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = TgAccent,
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = tgSecondary.copy(alpha = 0.35f),
            ),
        )
    }
}
