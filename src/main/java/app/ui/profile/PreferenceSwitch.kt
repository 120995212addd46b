/*
 * Draws a scaled-down Material switch bound to a boolean state, coloured with the brand and
 * secondary theme colours, whose change handler is a PreferenceToggleHandler built from the
 * preferences, group id, scope, client and context.
 */
package app.ui.profile

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import app.api.ApiClient
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgSecondary as tgSecondary
import kotlinx.coroutines.CoroutineScope

class PreferenceSwitch(
    val checked: MutableState<Boolean>,
    val prefs: SharedPreferences,
    val groupId: Int,
    val scope: CoroutineScope,
    val apiClient: ApiClient,
    val context: Context
) {
    @Composable
    operator fun invoke() {
        // Reading the state here makes the switch recompose whenever the handler or anything else
        // updates checked.
        val isChecked = checked.value
        // The handler is rebuilt only when one of these keys changes, so ordinary recomposition
        // reuses the same instance and its captured state.
        val onCheckedChange = remember(checked, prefs, groupId, scope, apiClient, context) {
            PreferenceToggleHandler(prefs, groupId, scope, checked, context, apiClient, 0)
        }
        Switch(
            isChecked,
            onCheckedChange,
            modifier = Modifier.scale(0.86f),
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color.White,
                checkedTrackColor = brandColor,
                uncheckedThumbColor = Color.White,
                uncheckedTrackColor = tgSecondary.copy(alpha = 0.35f)
            )
        )
    }
}
