/*
 * Renders the business profile form: a text area for the description, one for the address, spacing
 * between them, and then a save button. Each edit writes straight into the caller's states, and
 * saving sends a copy of the profile built from those values to onSave.
 */
package app.ui.business

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.api.BusinessSettings
import app.ui.common.verticalSpace

class BusinessProfilePane(
    private val onSave: (BusinessSettings) -> Unit,
    private val descriptionState: MutableState<String>,
    private val addressState: MutableState<String>,
    private val profile: BusinessSettings,
    private val isSaving: Boolean,
) {
    @Composable
    fun invoke(scope: ColumnScope) {
        renderTextAreaDefault("Описание", { descriptionState.value = it }, descriptionState.value)
        12.verticalSpace(Modifier)
        renderTextAreaDefault("Адрес", { addressState.value = it }, addressState.value)
        20.verticalSpace(Modifier)
        renderSaveButtonDefault(!isSaving, isSaving) {
            // copy keeps every other field of profile exactly as it was given to this pane.
            onSave(profile.copy(description = descriptionState.value, address = addressState.value))
        }
    }
}
