/*
 * Renders the content of an attach-media bottom sheet: a header with close and albums buttons, a
 * body chosen by the integer in loadState, and a bottom panel that swaps between a tab bar and a
 * caption-and-send panel. The class keeps no state of its own: every MutableState is owned by the
 * caller, and reading it here during composition makes the sheet recompose when the caller or
 * these handlers write to it. loadState serves as both the selected tab and the body mode, and the
 * tab bar writes it back. Selection lives in selectedUris as an insertion-ordered set that the
 * handlers replace with fresh copies. Sending passes the list, caption and as-file flag to
 * onSendMedia and then clears the selection and caption.
 */
package app.ui.chat

import android.Manifest
import android.content.Context
import android.net.Uri
import android.view.View
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.stories.NavBarColorAction
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor
import java.util.LinkedHashSet

/**
 * All launchers, callbacks and states come from the caller, which also handles the launcher
 * results; this class only launches them and forwards values.
 */
class AttachGallerySheetContent(
    val backgroundColor: Color,
    val uiState: ThemeColors,
    val panelBackgroundColor: Color,
    val onHide: () -> Unit,
    val albumsLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, List<Uri>>,
    val context: Context,
    val cameraLauncher: ManagedActivityResultLauncher<*, *>,
    val previewLauncher: ManagedActivityResultLauncher<*, *>,
    val onLoad: () -> Unit,
    val loadState: MutableState<Int>,
    val permissionGranted: MutableState<Boolean>,
    val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    val mediaItems: MutableState<List<Uri>>,
    val selectedUris: MutableState<LinkedHashSet<Uri>>,
    val hasSelection: Boolean,
    val onSendMedia: (List<Uri>, String, Boolean) -> Unit,
    val onRetry: () -> Unit,
    val searchQuery: MutableState<String>,
    val selectionMode: MutableState<Boolean>
) {
    /**
     * As an operator on ColumnScope, an instance can be invoked like a composable content lambda
     * wherever a ColumnScope receiver is available, such as a sheet's content slot.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        // цвет фона шторки передаётся окну после каждой композиции
        val view: View = LocalView.current
        // remember, keyed on view, backgroundColor and uiState, builds a new action only when one
        // of those changes. SideEffect then runs the current action after every successful
        // composition.
        SideEffect(remember(view, backgroundColor, uiState) { NavBarColorAction(view, backgroundColor, uiState) })

        // ─── Контент шторки (шапка + список + панель доставки) ───
        Column(
            Modifier
                .fillMaxWidth()
                .fillMaxHeight()
                .background(backgroundColor),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // ===== Шапка и список медиа
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .statusBarsPadding(), // только системный инсет сверху, без дополнительных отступов
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // The close button only calls onHide; dismissal itself is left to the
                        // caller.
                        headerIconButtonDefault(
                            onClick = onHide,
                            icon = { CloseIconComposable(uiState) }
                        )
                        // weight(1f) gives the title all the width between the two icon buttons,
                        // so the centred text sits midway between them.
                        Text(
                            text = "Фото и видео",
                            modifier = Modifier.weight(1f),
                            color = uiState.textPrimary,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center
                        )
                        // Opens the system visual media picker for images and videos; the
                        // resulting List<Uri> is delivered to the callback registered with
                        // albumsLauncher, not handled here.
                        headerIconButtonDefault(
                            onClick = {
                                albumsLauncher.launch(
                                    PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageAndVideo)
                                )
                            },
                            icon = { AlbumsIconContent(uiState) }
                        )
                    }

                    // ===== Список медиа =====
                    Box(
                        Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The body depends only on loadState: 0 shows the gallery or the
                        // permission prompt, 2 starts loading, and any other value shows a
                        // placeholder.
                        when (loadState.value) {
                            0 -> {
                                // Reads permissionGranted on every composition, so once the caller
                                // stores a granted result, this branch recomposes straight into
                                // the grid.
                                if (!permissionGranted.value) {
                                    Box(
                                        Modifier
                                            .fillMaxSize()
                                            .padding(24.dp),
                                        Alignment.Center
                                    ) {
                                        Column(
                                            verticalArrangement = Arrangement.Top,
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            Text(
                                                "Разрешите доступ к галерее",
                                                color = uiState.textSecondary,
                                                textAlign = TextAlign.Center
                                            )
                                            Spacer(Modifier.height(12.dp))
                                            // Only launches the request for READ_MEDIA_IMAGES; the
                                            // grant is recorded by the launcher's result callback,
                                            // which is expected to update permissionGranted.
                                            Text(
                                                "Открыть доступ",
                                                color = brandColor,
                                                fontWeight = FontWeight.SemiBold,
                                                modifier = Modifier.clickable(onClick = {
                                                    permissionLauncher.launch(Manifest.permission.READ_MEDIA_IMAGES)
                                                })
                                            )
                                        }
                                    }
                                } else {
                                    // Three fixed columns with 2dp gaps; the extra 8dp at the
                                    // bottom keeps the last row clear of the panel below. For
                                    // example, 7 items lay out as rows of 3, 3 and 1.
                                    LazyVerticalGrid(
                                        columns = GridCells.Fixed(3),
                                        contentPadding = PaddingValues(
                                            start = 2.dp, top = 2.dp, end = 2.dp, bottom = 8.dp
                                        ),
                                        modifier = Modifier.fillMaxSize(),
                                        verticalArrangement = Arrangement.spacedBy(2.dp),
                                        horizontalArrangement = Arrangement.spacedBy(2.dp)
                                    ) {
                                        // Items are given no key, so tiles are identified by
                                        // position. Each tile receives the shared selectedUris
                                        // state and the launchers, so selection changes made by a
                                        // tile reach the bottom panel through that state.
                                        items(mediaItems.value) { uri ->
                                            photoTileWithFlags(
                                                uri = uri,
                                                selectedUris = selectedUris,
                                                context = context,
                                                cameraLauncher = cameraLauncher,
                                                previewLauncher = previewLauncher
                                            )
                                        }
                                    }
                                }
                            }

                            2 -> {
                                // при входе в это состояние стартуем загрузку
                                LaunchedEffect(Unit) { onLoad() }
                                Box(Modifier.fillMaxSize(), Alignment.Center) {
                                    Text("Опрос…", color = uiState.textSecondary, fontSize = 18.sp)
                                }
                            }

                            else -> {
                                // плейсхолдер для остальных вкладок
                                Box(Modifier.fillMaxSize(), Alignment.Center) {
                                    Text("Скоро", color = uiState.textSecondary, fontSize = 18.sp)
                                }
                            }
                        }
                    }
                }
            )

            // ===== Нижняя панель доставки — даём отступы nav-бара и IME =====
            Column(
                Modifier
                    .fillMaxWidth()
                    .imePadding()              // подниматься над клавиатурой
                    .background(panelBackgroundColor)
                    .navigationBarsPadding(),  // не прятаться под жестовой панелью
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                content = {
                    if (hasSelection) {
                        // LinkedHashSet keeps insertion order, so the list follows the order in
                        // which items were selected.
                        val selectedList = selectedUris.value.toList()
                        // Each handler builds a new LinkedHashSet instead of changing the current
                        // one, so the state receives a different object on every write. Removing B
                        // from the selection [A, B, C] stores [A, C] and keeps the order.
                        maxSelectionDefault(
                            attachedFiles = selectedList,
                            captionText = searchQuery.value,
                            onCaptionChange = { newValue: String ->
                                searchQuery.value = newValue
                            },
                            onRemoveFile = { uri: Uri ->
                                selectedUris.value = LinkedHashSet(selectedUris.value).apply { remove(uri) }
                            },
                            onClearFiles = {
                                selectedUris.value = LinkedHashSet()
                                searchQuery.value = ""
                            },
                            onSend = { asFile: Boolean ->
                                onSendMedia(selectedUris.value.toList(), searchQuery.value, asFile)
                                selectedUris.value = LinkedHashSet()
                                searchQuery.value = ""
                            },
                            onSelectionModeChange = { enabled: Boolean ->
                                selectionMode.value = enabled
                            },
                            deliveryPanelColor = panelBackgroundColor,
                            colors = backgroundColor
                        )
                    } else {
                        // Choosing a tab writes its index into loadState, which also switches the
                        // body above. Tab 0 calls onRetry and every other tab calls onLoad.
                        // Choosing tab 2 therefore calls onLoad here and also enters branch 2,
                        // whose LaunchedEffect calls onLoad when it first composes.
                        attachTypeBarDefault(
                            selectedTab = loadState.value,
                            onSelect = { tab: Int ->
                                loadState.value = tab
                                if (tab == 0) onRetry() else onLoad()
                            }
                        )
                    }
                }
            )
        }
    }
}
