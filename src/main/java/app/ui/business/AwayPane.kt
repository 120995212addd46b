/*
 * Renders the away-message settings pane. Two switches and a text area write straight into
 * MutableState holders owned by the caller. The save button passes those same holders to a
 * BackHandlerAction, so nothing is stored until that action runs.
 */
package app.ui.business

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.api.BusinessSettings
import app.ui.chats.BackHandlerAction
import app.ui.components.SettingsGroup

/**
 * Holds only references to state the caller owns, so edits made here outlive this object.
 * awayEnabled is a plain value fixed per instance, unlike awayEnabledState.
 */
private class AwayPane(
    private val autoReplyText: MutableState<String>,
    private val awayEnabled: Boolean,
    private val onToggle: (Boolean) -> Unit,
    private val settings: BusinessSettings,
    private val awayEnabledState: MutableState<Boolean>,
    private val awayTextState: MutableState<String>,
    private val awayOutsideState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {

            SettingsGroup {
                SettingSwitchRow(
                    title = "В нерабочее время",
                    subtitle = "Отправлять автоответ только по вашему графику работы.",
                    checked = awayEnabledState.value,
                    onCheckedChange = { awayEnabledState.value = it }
                )
                SettingSwitchRow(
                    title = "Когда я не онлайн",
                    subtitle = "Отправлять автоответ только если статус не онлайн.",
                    checked = awayOutsideState.value,
                    onCheckedChange = { awayOutsideState.value = it }
                )
            }
            Spacer(Modifier.height(12.dp))
            // Edits autoReplyText, not awayTextState; both holders are passed to the save action
            // below.
            renderTextAreaDefault("Текст автоответа", { autoReplyText.value = it }, autoReplyText.value)
            Spacer(Modifier.height(20.dp))
            run {
    val disabled = !(awayEnabled)
    // The action is kept across recompositions and rebuilt only when one of these six objects is
    // replaced.
    val saveAway = remember(onToggle, settings, awayEnabledState, autoReplyText, awayTextState, awayOutsideState) {
        BackHandlerAction(onToggle, settings, awayEnabledState, autoReplyText, awayTextState, awayOutsideState, 7)
    }
    renderSaveButtonDefault(disabled, awayEnabled, saveAway)
}
    }
}
