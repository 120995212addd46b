/*
 * Renders the greeting pane: a hint line, one switch bound to greetingEnabledState, a text area
 * bound to greetingText, and a save button. The button runs a SaveSettingsAction built from those
 * same holders, so edits stay in the caller's state until it is pressed.
 */
package app.ui.business

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.BusinessSettings
import app.ui.components.SettingsGroup
import app.ui.theme.TgSecondary as tgSecondary

private class GreetingPane(
    private val onToggle: (Boolean) -> Unit,
    private val greetingText: MutableState<String>,
    private val greetingEnabledState: MutableState<Boolean>,
    private val settings: BusinessSettings,
    private val greetingEnabled: Boolean
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {

            Text(
                "Отправляется автоматически, когда клиент впервые пишет вам.",
                color = tgSecondary,
                fontSize = 14.sp
            )
            Spacer(Modifier.height(12.dp))
            SettingsGroup {
                SettingSwitchRow(
                    title = "Включить приветствие",
                    subtitle = "Автоматически отправлять + текст ниже.",
                    checked = greetingEnabledState.value,
                    onCheckedChange = { greetingEnabledState.value = it }
                )
            }
            Spacer(Modifier.height(12.dp))
            // Each keystroke replaces greetingText.value, and the field recomposes with the new
            // text.
            renderTextAreaDefault("Текст", { greetingText.value = it }, greetingText.value)
            Spacer(Modifier.height(20.dp))
            run {
    // Uses the greetingEnabled value fixed in the constructor, not the switch's live state, so
    // toggling the switch alone does not change whether the button is enabled.
    val disabled = !(greetingEnabled)
    // Kept across recompositions and rebuilt only if one of these four keys is replaced.
    val saveGreeting = remember(onToggle, settings, greetingEnabledState, greetingText) {
        SaveSettingsAction(onToggle, settings, greetingEnabledState, greetingText, 0)
    }
    renderSaveButtonDefault(disabled, greetingEnabled, saveGreeting)
}
    }
}
