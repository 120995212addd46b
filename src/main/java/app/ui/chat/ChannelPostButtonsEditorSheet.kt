/*
 * Renders an editing sheet for the buttons attached under a channel post and hands the edited list
 * to a save routine. All editable data lives in caller-owned MutableState holders: the draft list,
 * a flag that swaps the add row for a list of button kinds, an error text and a saving flag. Each
 * draft card shows a text field for every kind, plus a second field for Message or Url kinds.
 * Edits go through EntryUpdater and the delete icon through StateUpdateAction. Picking a kind
 * appends a new draft and closes the kind list, and the save button passes every holder to
 * savePostButtons with the channel list, limits, client, scope and both callbacks.
 */
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.chat.ChatPostButton
import app.ui.profile.StateUpdateAction
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgSecondary as tgSecondary
import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state of its own: buttons, showPresets, errorMessage and isSaving are MutableState
 * objects owned by the caller. Writes made here therefore recompose whatever else reads them, and
 * a fresh instance built over the same holders keeps the edits. channels, minButtons, maxButtons,
 * repository, navigator and onTextChanged are only forwarded to savePostButtons from the save
 * button. onClose is forwarded there too and is also called by the header close icon.
 */
internal class ChannelPostButtonsEditorSheet(
    private val buttons: MutableState<List<PostButtonDraft>>,
    private val channels: List<*>,
    private val minButtons: Int?,
    private val maxButtons: Int?,
    private val repository: ApiClient?,
    private val navigator: CoroutineScope,
    private val onTextChanged: (List<ChatPostButton>) -> Unit,
    private val onClose: () -> Unit,
    private val theme: ThemeColors,
    private val showPresets: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val isSaving: MutableState<Boolean>,
) {
        /**
         * Declared as a ColumnScope extension operator, so a caller already inside a column
         * invokes the instance like a function. Reading each holder's value during composition
         * subscribes this content to it, so replacing the draft list or toggling a flag redraws
         * the sheet.
         */
        @Composable
        operator fun ColumnScope.invoke() {
                // imePadding keeps the fields above the on-screen keyboard and
                // navigationBarsPadding keeps them above the system bar. verticalScroll lets the
                // whole sheet scroll once the cards no longer fit, and the bottom 24 dp padding
                // sits inside the scrolled content.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .imePadding()
                        .navigationBarsPadding()
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = 24.dp),
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
                ) {
                    // Header: the title takes weight 1f, so it fills the row and pushes the close
                    // icon to the end.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "Кнопки поста",
                            modifier = Modifier.weight(1f),
                            color = theme.text,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // Closing calls onClose directly without touching any holder, so unsaved
                        // drafts stay in buttons.
                        IconButton(
                            onClick = onClose,
                            content = {
                                Icon(
                                    imageVector = Icons.Filled.Close,
                                    contentDescription = null,
                                    tint = theme.text,
                                )
                            })
                    }
                    // The eight-button cap stated here matches the size < 8 check that hides the
                    // add row further down.
                    Text(
                        text = "До 8 кнопок под постом, как в Telegram",
                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp),
                        color = tgSecondary,
                        fontSize = 13.sp,
                    )
                    // Cards are laid out by list position, and that position is what the delete
                    // and edit handlers receive. Because padding, background and padding are
                    // chained in that order, the first padding is a margin around the rounded
                    // surface and the 12 dp padding is applied inside it.
                    buttons.value.forEachIndexed { index, draft ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                                .background(
                                    color = theme.surface,
                                    shape = RoundedCornerShape(14.dp)
                                )
                                .padding(all = 12.dp),
                            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // The kind's label heads the card, and weight 1f pushes the delete
                                // icon to the row end.
                                Text(
                                    text = draft.type.label,
                                    modifier = Modifier.weight(1f),
                                    color = brandColor,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                )
                                // The StateUpdateAction is remembered per list holder and index,
                                // while the wrapper lambda that calls it is created anew on each
                                // recomposition.
                                IconButton(
                                    onClick = remember(buttons, index) { StateUpdateAction(index, buttons) }.let { { it.invoke() } },
                                    modifier = Modifier.size(32.dp),
                                    content = { Icon(Icons.Filled.Delete, "Удалить", tint = Color(0xFFE53935)) })
                            }
                            // Keyed on draft as well as index, so once an edit puts a different
                            // draft object at this position, a new EntryUpdater is built that
                            // captures it. Selector 0 is used for the shared text field, 1 for
                            // secondary and 2 for url.
                            val onValueChange = remember(buttons, index, draft) { EntryUpdater(buttons, index, draft, 0) }
                            OutlinedTextField(
                                value = draft.text,
                                onValueChange = onValueChange,
                                modifier = Modifier.fillMaxWidth(),
                                label = { Text("Текст кнопки") },
                                singleLine = true,
                                shape = RoundedCornerShape(12.dp),
                                colors = sheetTextFieldColors(theme),
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            // Message and Url kinds each get a second field. The shared text
                            // field above applies to every kind.
                            when (draft.type) {
                                // Message drafts store their second value in draft.secondary,
                                // edited through selector 1.
                                ButtonKind.Message -> {
                                    val onValueChange1 = remember(buttons, index, draft) { EntryUpdater(buttons, index, draft, 1) }
                                    OutlinedTextField(
                                        value = draft.secondary,
                                        onValueChange = onValueChange1,
                                        modifier = Modifier.fillMaxWidth(),
                                        label = { Text("Имя пользователя") },
                                        placeholder = { Text("@username") },
                                        singleLine = true,
                                        shape = RoundedCornerShape(12.dp),
                                        colors = sheetTextFieldColors(theme),
                                    )
                                }

                                // Url drafts keep the link in draft.url, edited through selector
                                // 2. Capitalization is turned off so the keyboard does not
                                // capitalize the first letter of the link.
                                ButtonKind.Url -> {
                                    val valueHost1 = remember(buttons, index, draft) { EntryUpdater(buttons, index, draft, 2) }
                                    OutlinedTextField(
                                        value = draft.url,
                                        onValueChange = valueHost1,
                                        modifier = Modifier.fillMaxWidth(),
                                        label = { Text("Ссылка") },
                                        placeholder = { Text("https://") },
                                        keyboardOptions = KeyboardOptions(
                                            capitalization = KeyboardCapitalization.None,
                                        ),
                                        singleLine = true,
                                        shape = RoundedCornerShape(12.dp),
                                        colors = sheetTextFieldColors(theme),
                                    )
                                }
                            }
                        }
                    }
                    // While the kind list is open it replaces the add row. It stays open until a
                    // kind is picked, since that click is the only place in this sheet that sets
                    // the flag back to false.
                    if (showPresets.value) {
                        Column(
                            modifier = Modifier
                                .padding(horizontal = 16.dp, vertical = 8.dp),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // One tappable line per ButtonKind entry, in declaration order. The
                            // click lambda reads buttons.value when tapped, so it appends to the
                            // current list rather than the one seen at composition. For example,
                            // with two drafts, tapping a kind yields three: the new one has its
                            // text preset to the kind label and empty secondary and url, and the
                            // kind list then closes.
                            ButtonKind.entries.forEach { kind ->
                                Text(
                                    text = kind.label,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable(
                                            onClick = remember(buttons, kind) {
                                                { buttons.value = buttons.value + PostButtonDraft(kind, kind.label, "", ""); showPresets.value = false }
                                            }
                                        )
                                        .padding(horizontal = 8.dp, vertical = 12.dp),
                                    color = theme.text,
                                    fontSize = 16.sp,
                                )
                            }
                        }
                    } else if (buttons.value.size < 8) {
                        // Shown only while the kind list is closed and fewer than eight drafts
                        // exist, so at eight or more neither this row nor the kind list appears.
                        // Tapping it only opens the kind list.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(onClick = remember { { showPresets.value = true } })
                                .padding(horizontal = 20.dp, vertical = 14.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The plus icon has no content description, so the text beside it
                            // carries the meaning.
                            Icon(
                                imageVector = Icons.Filled.Add,
                                contentDescription = null,
                                tint = brandColor,
                            )
                            Text(
                                text = "Добавить кнопку",
                                modifier = Modifier.padding(start = 8.dp),
                                color = brandColor,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium,
                            )
                        }
                    }
                    // Copied to a local so the null check smart-casts it, since a MutableState
                    // value read twice cannot be smart-cast.
                    val value = errorMessage.value
                    if (value != null) {
                        // Shown below the add controls, in the same red as the delete icon, only
                        // while errorMessage holds text.
                        Text(
                            text = value,
                            modifier = Modifier.padding(horizontal = 20.dp, vertical = 6.dp),
                            color = Color(0xFFE53935),
                            fontSize = 14.sp,
                        )
                    }
                    // The click lambda is remembered on the forwarded inputs and the list holder,
                    // so changing any of them rebuilds it. isSaving and errorMessage are passed
                    // along as well, and in this sheet they drive the spinner and the error text.
                    Button(
                        onClick = remember(
                            buttons,
                            channels,
                            minButtons,
                            maxButtons,
                            repository,
                            navigator,
                            onTextChanged,
                            onClose
                        ) {
                            savePostButtons(
                                channels,
                                minButtons,
                                maxButtons,
                                repository,
                                navigator,
                                onTextChanged,
                                onClose,
                                buttons,
                                isSaving,
                                errorMessage
                            )
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        enabled = isSaving.value.not(),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = brandColor,
                        ),
                    ) {
                        // While isSaving is true the button is disabled and shows a 22 dp white
                        // spinner in place of the label, so further taps do nothing until the flag
                        // is cleared.
                        if (isSaving.value) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(22.dp),
                                color = Color.White,
                                strokeWidth = 2.dp,
                            )
                        } else {
                            // The label appears whenever no save is in progress.
                            Text(
                                text = "Сохранить",
                                fontSize = 16.sp,
                            )
                        }
                    }
                }
        }
    }
