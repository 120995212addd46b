/*
 * Renders a sticker pack sheet body from four MutableState holders that the caller owns. While
 * isLoading is true it shows a spinner. Otherwise it shows the error text, or else the selected
 * pack's header, install button, optional back link and a four-column sticker grid. The button
 * launches a coroutine in repository that sets isSending, calls callbacks.toggleStickerPack, and
 * on a non-null result replaces selectedPack before calling onSendClick. Tapping a grid cell hands
 * that sticker to onStickerClick.
 */
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.Sticker
import app.api.StickerPack
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps no state of its own, so the same MutableState objects must be shared with whatever code
 * sets loading, error and pack; writing their values recomposes this content.
 */
internal class StickerPackSheetContent(
    private val theme: ThemeColors,
    private val repository: CoroutineScope,
    private val callbacks: ApiClient,
    private val onSendClick: () -> Unit,
    private val showBackButton: Boolean,
    private val onBackClick: () -> Unit,
    private val onStickerClick: (Sticker) -> Unit,
    private val isLoading: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val selectedPack: MutableState<StickerPack?>,
    private val isSending: MutableState<Boolean>
) {
    /**
     * As an operator, invoke lets a caller write content(columnScope) inside its own composable;
     * the sheet is rebuilt from the current state values on each call.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // navigationBarsPadding keeps the button and grid above the system navigation bar, with a
        // further 16dp at the bottom.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Loading wins over everything else: while it is true, neither errorMessage nor
            // selectedPack is read, so an old error or pack stays hidden.
            if (isLoading.value) {
                // The fixed 220dp height stops the sheet from shrinking to the spinner's size
                // while loading.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(220.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = brandColor)
                }
            } else {
                // The Elvis chain picks one branch: a non-null error makes let return Unit, which
                // is not null, so the pack branch is skipped; only a null error tries
                // selectedPack, and if that is null too the column stays empty.
                errorMessage.value?.let { message ->
                    Text(
                        text = message ?: "",
                        modifier = Modifier.padding(24.dp),
                        color = theme.secondary,
                        textAlign = TextAlign.Center
                    )
                } ?: selectedPack.value?.let { pack ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp, vertical = 8.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Read once into a local so the blank check and the media call see the
                        // same value.
                        val coverUrl = pack.coverUrl
                        // Null, empty or whitespace-only URLs all fall through to the plain
                        // placeholder box.
                        if (!coverUrl.isNullOrBlank()) {
                            StableCachedMedia(
                                coverUrl,
                                null,
                                Modifier
                                    .size(56.dp)
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(theme.accent),
                                160,
                                ContentScale.Crop
                            )
                        } else {
                            // Same 56dp size as the cover image, so the header row keeps its
                            // height with or without a cover.
                            Box(
                                modifier = Modifier
                                    .size(56.dp)
                                    .clip(RoundedCornerShape(14.dp))
                                    .background(theme.accent)
                            )
                        }
                        Spacer(modifier = Modifier.width(14.dp))
                        // weight(1f) gives the text column whatever width remains after the 56dp
                        // cover and 14dp spacer, so a long title wraps and ellipsizes instead of
                        // pushing the row wider.
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // A title that is empty or only spaces is replaced by the fixed
                            // fallback; longer titles are cut after two lines.
                            Text(
                                text = if (pack.title.isBlank()) "Набор стикеров" else pack.title,
                                color = theme.onAccent,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.SemiBold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2
                            )
                            // stickerCount is printed as the pack reports it, not counted from
                            // pack.stickers.
                            Text(
                                text = "${pack.stickerCount} стикеров",
                                color = theme.secondary,
                                fontSize = 13.sp
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // Colours follow pack.installed: an installed pack gets theme.accent with
                    // theme.onAccent text, otherwise brandColor with white text.
                    Button(
                        onClick = {
                            repository.launch {
                                // Setting isSending disables the button through enabled =
                                // !isSending.value, so repeat taps are ignored until the call
                                // returns.
                                isSending.value = true
                                // A null result leaves selectedPack as it was and skips
                                // onSendClick.
                                val updated = callbacks.toggleStickerPack(pack)
                                // Reset before the result is checked, so the button is enabled
                                // again after both success and a null result.
                                isSending.value = false
                                if (updated != null) {
                                    // Replacing the pack recomposes the sheet, so the button
                                    // colours, which follow installed, show the returned state.
                                    selectedPack.value = updated
                                    // Runs only after a non-null toggle, once selectedPack already
                                    // holds the returned pack.
                                    onSendClick()
                                }
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 20.dp),
                        enabled = !isSending.value,
                        shape = RoundedCornerShape(14.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (pack.installed) theme.accent else brandColor,
                            contentColor = if (pack.installed) theme.onAccent else Color.White
                        )
                    ) {
                        // Receives the isSending state object itself rather than its current
                        // value, and is rebuilt and invoked on every recomposition of the button.
                        StickerAddButton(
                            item = pack,
                            selected = isSending
                        ).run { invoke() }
                    }
                    // clickable comes before padding, so the 8dp vertical and 20dp horizontal
                    // padding lie inside the tap area that runs onBackClick.
                    if (showBackButton) {
                        Spacer(modifier = Modifier.height(8.dp))
                        Text(
                            text = "← Вернуться в каталог",
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable(onClick = onBackClick)
                                .padding(horizontal = 20.dp, vertical = 8.dp),
                            color = brandColor,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center
                        )
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    // The fixed 280dp height bounds the grid, so stickers scroll inside it while
                    // the header and button stay in place.
                    LazyVerticalGrid(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(280.dp)
                            .padding(horizontal = 12.dp),
                        columns = GridCells.Fixed(4),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Each cell is a quarter of the row width minus spacing and is kept square
                        // by aspectRatio(1f); an empty sticker list leaves a blank 280dp area.
                        items(pack.stickers) { sticker ->
                            StableCachedMedia(
                                sticker.imageUrl,
                                null,
                                Modifier
                                    .aspectRatio(1f)
                                    .clickable { onStickerClick(sticker) },
                                160,
                                ContentScale.Fit
                            )
                        }
                    }
                }
            }
        }
    }
}
