/*
 * Builds the body of a bottom sheet for picking up to ten stories and publishing them under an
 * optional title. All state lives in MutableState holders passed in by the caller. The sheet reads
 * them during composition and writes the title and the selection back, so the caller owns them and
 * can reset them. Control ends at the publish button, which sets isSubmitting and then launches
 * ConfirmDeleteCoroutine on the given CoroutineScope with the ApiClient, the selection, the title,
 * both callbacks and the context. While isSubmitting is true, the close icon, the title field, the
 * story cards and both buttons are disabled.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps no state of its own: every field is a callback or a holder owned by the caller, so an
 * instance created again on each recomposition still shows the same title, selection and busy
 * flag.
 */
class HighlightPickerSheet(
    private val context: Context,
    private val onClose: () -> Unit,
    private val isSubmitting: MutableState<Boolean>,
    private val titleState: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val availableStories: MutableState<List<Any>>,
    private val selectedIds: MutableState<Set<Any>>,
    private val repository: CoroutineScope,
    private val navigator: ApiClient,
    private val onPublish: (Any) -> Unit,
) {
    /**
     * Lays out the header, the hint, the title field, the story area and the two buttons from top
     * to bottom; sheetScope is accepted but never read in the body.
     */
    @Composable
    operator fun invoke(sheetScope: ColumnScope) {
        Column(
            Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 16.dp)
                .padding(top = 8.dp, bottom = 16.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text(
                    text = "Новая публикация",
                    modifier = Modifier.weight(1f),
                    color = tgText,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // Clipping before clickable keeps the ripple circular. Padding after clickable
                // leaves the whole 36dp square tappable while the glyph draws in the inner 24dp.
                Icon(
                    imageVector = Icons.Outlined.Close,
                    contentDescription = "Закрыть",
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .clickable(enabled = !isSubmitting.value, onClick = onClose)
                        .padding(6.dp),
                    tint = tgSecondary,
                )
            }
            Spacer(Modifier.height(4.dp))
            Text(
                text = "Выберите до 10 историй — актуальные и из архива.",
                color = tgSecondary,
                fontSize = 13.sp,
                lineHeight = 17.sp,
            )
            Spacer(Modifier.height(12.dp))

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(14.dp))
                    .background(color = tgElevated)
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                // The placeholder and the text field share this Box and both align TopStart, so
                // the hint sits where the cursor starts and disappears with the first typed
                // character.
                if (titleState.value.isEmpty()) {
                    Text(
                        text = "Название (необязательно)",
                        color = tgSecondary,
                        fontSize = 15.sp,
                    )
                }
                // Every edit is written straight into titleState. singleLine keeps newlines out of
                // the title that the publish step later receives.
                BasicTextField(
                    value = titleState.value,
                    onValueChange = { titleState.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isSubmitting.value,
                    textStyle = TextStyle(
                        color = tgText,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                    ),
                    singleLine = true,
                    cursorBrush = SolidColor(brandColor),
                )
            }
            Spacer(Modifier.height(12.dp))

            // Loading is tested first, so the spinner shows even while availableStories is still
            // empty; the empty message appears only once loading has finished with no stories.
            if (isLoading.value) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(220.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        strokeWidth = 2.dp,
                        color = brandColor,
                    )
                }
            } else if (availableStories.value.isEmpty()) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(180.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "Нет историй для публикации.\nСначала выложите историю.",
                        color = tgSecondary,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 19.sp,
                    )
                }
            } else {
                // Uses three fixed columns. The 360dp cap gives the lazy grid a bounded height
                // inside the Column, so it scrolls on its own instead of pushing the buttons out
                // of the sheet.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 360.dp),
                    contentPadding = PaddingValues(bottom = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Each story becomes its own grid item without a key. Selection is tracked by
                    // the story object itself, so membership depends on that object's equals.
                    availableStories.value.forEach { story ->
                        item {
                            // Removal is checked before the limit, so a full set can still shrink.
                            // With 10 selected, tapping a selected story drops the count to 9.
                            // Tapping an unselected one returns the same set unchanged, so the
                            // selection never grows past ten through this toggle.
                            StoryPublicationCard(
                                story = story,
                                currentUser = context,
                                isSelected = story in selectedIds.value,
                                onToggleSelection = {
                                    selectedIds.value = if (story in selectedIds.value) {
                                        selectedIds.value - story
                                    } else if (selectedIds.value.size >= 10) {
                                        selectedIds.value
                                    } else {
                                        selectedIds.value + story
                                    }
                                },
                                enabled = !isSubmitting.value,
                            )
                        }
                    }
                }
                // The counter appears only after something is picked and reads, for example, "3 /
                // 10". It sits below the grid, outside its scrolling area.
                if (selectedIds.value.isNotEmpty()) {
                    Text(
                        text = "Выбрано: ${selectedIds.value.size} / 10",
                        modifier = Modifier.padding(vertical = 4.dp),
                        color = tgSecondary,
                        fontSize = 13.sp,
                    )
                }
            }

            Spacer(Modifier.height(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel calls the same onClose as the header icon and is disabled by the same
                // busy flag.
                TextButton(
                    onClick = onClose,
                    modifier = Modifier.weight(1f),
                    enabled = !isSubmitting.value,
                    content = { CancelButtonLabel() },
                )
                TextButton(
                    // ChatActionLambda's kind 6 (out of the build): the busy guard, then the publish step.
                    onClick = {
                        if (!isSubmitting.value && selectedIds.value.isNotEmpty()) {
                            isSubmitting.value = true
                            // The flag is set before the launch, so a second tap that arrives
                            // before recomposition fails the guard above and only one
                            // ConfirmDeleteCoroutine starts. The enabled parameter alone would not
                            // stop it. Nothing in this file sets isSubmitting back to false; the
                            // holder is handed to ConfirmDeleteCoroutine together with onPublish
                            // and onClose.
                            repository.launch {
                                ConfirmDeleteCoroutine(navigator, selectedIds, titleState, isSubmitting, onPublish, onClose, context).run()
                            }
                        }
                    },
                    modifier = Modifier.weight(1f),
                    enabled = !isSubmitting.value && selectedIds.value.isNotEmpty(),
                    content = { PublishButtonLabel(isSubmitting) },
                )
            }
        }
    }
}

/** One story of the picker: its picture, dimmed and ticked once selected; a tap toggles it. */
@Composable
fun StoryPublicationCard(story: Any, currentUser: Context, isSelected: Boolean, onToggleSelection: () -> Unit, enabled: Boolean) {
    // Any story that is not an app.api.ArchiveStory gives null here, and that null is what reaches
    // AvatarUrls.resolve as the image.
    val archived = story as? app.api.ArchiveStory
    // aspectRatio 9:16 lets the grid's column width set the height, so a 100dp wide cell is about
    // 178dp tall. Clip comes before clickable so the ripple keeps the rounded corners.
    Box(
        modifier = Modifier.aspectRatio(9f / 16f).clip(RoundedCornerShape(10.dp)).background(tgElevated)
            .clickable(enabled = enabled, onClick = onToggleSelection),
    ) {
        // Crop fills the portrait cell and trims the overflow rather than leaving bars around a
        // picture with a different shape.
        coil.compose.AsyncImage(
            model = coil.request.ImageRequest.Builder(currentUser).data(app.api.AvatarUrls.resolve(archived?.image)).build(),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = androidx.compose.ui.layout.ContentScale.Crop,
        )
        if (isSelected) {
            // The dimming layer and then the tick are drawn after the image in the same Box, so
            // both paint on top of it in that order.
            Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.35f)))
            Icon(Icons.Filled.CheckCircle, null, Modifier.align(Alignment.TopEnd).padding(6.dp), tint = brandColor)
        }
    }
}

/** "Опубликовать", or a small spinner while the publication is being created. */
@Composable
fun PublishButtonLabel(isSubmitting: MutableState<Boolean>) {
    // The flag is read during composition, so the label turns into the spinner as soon as the
    // publish click sets isSubmitting.
    if (isSubmitting.value) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp, color = brandColor)
    else Text("Опубликовать", color = brandColor, fontWeight = FontWeight.SemiBold)
}

/**
 * Returns the holder's current value. When called during composition, it subscribes the caller to
 * later changes just as a direct .value read would.
 */
internal fun readBoolean(state: androidx.compose.runtime.MutableState<Boolean>): Boolean = state.value
