/*
 * Renders the bottom-sheet body for creating or renaming a chat folder, driven entirely by
 * MutableState holders that the caller owns. The text field writes into name. The save action
 * reads and trims name, sets loading to true, and hands the shared states to a LoadImageAction run
 * on scope. Cancel resets open, renaming and name. Both actions do nothing while loading is true.
 */
package app.ui.chats

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CreateNewFolder
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.api.ApiClient
import app.api.ChatFolder
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgSecondary
import app.ui.theme.TgText

class FolderSheetContent(
    private val isRename: Boolean,
    private val colors: ThemeColors,
    private val scope: CoroutineScope,
    private val store: ApiClient,
    private val context: Context,
    private val name: MutableState<String>,
    private val loading: MutableState<Boolean>,
    private val renaming: MutableState<ChatFolder?>,
    private val saving: MutableState<List<ChatFolder>>,
    private val deleting: MutableState<Int?>,
    private val open: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Column(
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header and the save label switch on isRename, which is fixed at construction, so
            // one instance shows only one mode.
            Text(
                if (isRename) "Переименовать папку" else "Новая папка",
                Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
                color = TgText,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // The rounded input field's fill follows colors.isDark. The inner padding comes after
            // background, so the text sits inset inside the fill.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 6.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color(if (colors.isDark) 0xFF2A2D36 else 0xFFF0F1F3))
                    .padding(horizontal = 14.dp, vertical = 12.dp),
            ) {
                // The placeholder is drawn under the field in the same Box and shows only while
                // name is empty. Whitespace-only input hides it even though save stays disabled.
                if (name.value.isEmpty()) {
                    Text("Название", color = TgSecondary, fontSize = 16.sp)
                }
                // Every keystroke goes straight into the shared name state, which the save action
                // reads when tapped.
                BasicTextField(
                    value = name.value,
                    onValueChange = { name.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(color = TgText, fontSize = 16.sp),
                    cursorBrush = SolidColor(brandColor),
                    singleLine = true,
                )
            }

            Spacer(Modifier.height(8.dp))
            // The save tint mirrors the click guard: for example, the name "  " trims to empty, so
            // the button shows TgSecondary and taps do nothing.
            sheetAction(
                Icons.Outlined.CreateNewFolder,
                if (isRename) "Сохранить" else "Создать",
                if (!loading.value && name.value.trim().isNotEmpty()) brandColor else TgSecondary,
                remember(scope, store, context) {
                    {
                        // The text is read at tap time rather than captured at composition, so the
                        // remembered lambda still sees the latest text.
                        val title = name.value.trim()
                        if (!loading.value && title.isNotEmpty()) {
                            // Loading is set before launching, so a second tap during the request
                            // fails the check above.
                            loading.value = true
                            // The id is null when renaming holds no folder. The action receives
                            // the state holders themselves, not their current values.
                            scope.launch(block = LoadImageAction(renaming.value?.id, context, store, title, saving, deleting, open, renaming, name, loading, null))
                        }
                    }
                },
            )
            // Cancel is ignored while loading is true. Otherwise it closes the sheet and clears
            // renaming and name, so the next opening starts blank.
            sheetAction(
                null,
                "Отмена",
                TgText,
                remember { { if (!loading.value) { open.value = false; renaming.value = null; name.value = "" } } },
            )
        }
    }
}
