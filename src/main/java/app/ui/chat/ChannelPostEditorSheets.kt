/*
 * Builds a modal bottom sheet for editing a channel post's buttons, plus the shared outlined text
 * field colours for sheets. The sheet function turns the incoming buttons into editable drafts,
 * keeps them with a few UI flags in Compose state, and passes all of it to
 * ChannelPostButtonsEditorContent. That content also gets the coroutine scope, the optional
 * repository and limits, and the save and dismiss callbacks.
 */
@file:JvmName("ChannelPostEditorSheets")
package app.ui.chat

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.api.ApiClient
import app.chat.ChatPostButton
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChannelPostButtonsEditorSheet(
    showSheet: Boolean,
    initialButtons: List<ChatPostButton>,
    featureAccess: Int? = null,
    maxPremiumEmojiButtons: Int? = null,
    repository: ApiClient? = null,
    onDismiss: () -> Unit,
    onSaved: (List<ChatPostButton>) -> Unit
) {
    // Returning before any remember call means the drafts and flags leave composition while the
    // sheet is hidden, so each reopening starts from fresh state.
    if (!showSheet) return
    val c = FlicktyThemeColors
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // Past the early return showSheet is always true, so only a change to initialButtons rebuilds
    // the drafts. Only "message" and "url" types survive, and null url or username become empty
    // strings: a "url" button with no username becomes a Url draft whose username is "".
    val buttons = remember(showSheet, initialButtons) {
        mutableStateOf(
            initialButtons.mapNotNull { button ->
                when (button.type) {
                    "message" -> PostButtonDraft(ButtonKind.Message, button.text, button.url.orEmpty(), button.username.orEmpty())
                    "url" -> PostButtonDraft(ButtonKind.Url, button.text, button.url.orEmpty(), button.username.orEmpty())
                    else -> null
                }
            }
        )
    }
    // These flags start false or null each time the sheet opens, and the content receives them as
    // state holders so it can change them.
    val presetsVisibility = remember { mutableStateOf(false) }
    val aiAvailability = remember { mutableStateOf(false) }
    val contentDensity = remember { mutableStateOf<String?>(null) }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = c.sheetBackground
    ) {
        ChannelPostButtonsEditorContent(
            buttons,
            initialButtons,
            featureAccess,
            maxPremiumEmojiButtons,
            repository,
            scope,
            onSaved,
            onDismiss,
            c,
            presetsVisibility,
            contentDensity,
            aiAvailability
        )
    }
}

@Composable
internal fun sheetTextFieldColors(c: ThemeColors): TextFieldColors {
    // Text uses the primary theme colour in both focus states, and only the border switches
    // between the brand colour and the theme border.
    return OutlinedTextFieldDefaults.colors(
        focusedTextColor = c.textPrimary,
        unfocusedTextColor = c.textPrimary,
        focusedBorderColor = brandColor,
        unfocusedBorderColor = c.border
    )
}
