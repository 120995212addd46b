/*
 * Shows a full-screen story source picker. It asks for photo access, then reads image folders and
 * pages of images from MediaStore on the IO dispatcher. The first all-photos page also carries
 * recent videos. The items are laid out in a three-column grid behind two fixed tiles.
 * StoryCreatePickerScreen keeps all of its state in remembered Compose state, and loadGalleryItems
 * is its only gallery source. That function is called for the first page, again whenever the grid
 * scrolls near its end, and when a folder is chosen in the bottom sheet. Gallery tiles,
 * system-picker results and saved camera files are handed to onPickPhoto, and the text tile goes
 * to onTextStory.
 */
@file:JvmName("StoryCreatePickerKt")
package app.ui.stories

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.ui.chats.StartChatActions
import app.ui.profile.launchStoryCameraCapture
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

const val DEFAULT_FLAG = 0

/**
 * Palette as used on this screen: backgroundColor paints the screen, textColor the muted prompt
 * and unselected folder names, accentColor the media tiles and subtleColor the camera/picker tile
 * and the text-story tile.
 */
val backgroundColor = Color(0xFF000000)
val textColor = Color(0xFFA8A8A8)
val accentColor = Color(0xFF121212)
val subtleColor = Color(0xFF262626)
private val secondaryAccentColor = Color(0xFF5B9BD5)

/**
 * Builds the picker screen and owns its state: permission, folder list, loaded items, selected
 * folder id and sheet visibility. Gallery loading starts only once hasPermission is true. Paging
 * continues from the count of images already held, and a folder change clears the list and loads a
 * fresh first page.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StoryCreatePickerScreen(
    onBack: () -> Unit,
    onPickPhoto: (Uri) -> Unit,
    onTextStory: () -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val gridState = rememberLazyGridState()
    var mediaItems by remember { mutableStateOf<List<GalleryItem>>(listOf()) }
    var albums by remember { mutableStateOf<List<AlbumFolder>>(listOf()) }
    var isLoading by remember { mutableStateOf(true) }
    var hasPermission by remember {
        mutableStateOf(
            if (Build.VERSION.SDK_INT >= 33) {
                // A result of 0 is PackageManager.PERMISSION_GRANTED. On API 33 and above only the
                // images permission is checked here, while older releases use the single storage
                // permission.
                ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES") == 0
            } else {
                ContextCompat.checkSelfPermission(context, "android.permission.READ_EXTERNAL_STORAGE") == 0
            }
        )
    }
    // The pseudo id "__all__" means no folder filter; loadGalleryItems turns it into a query
    // without a selection.
    var selectedAlbum by remember { mutableStateOf("__all__") }
    var permissionMessage by remember { mutableStateOf<String?>(null) }
    var showSheet by remember { mutableStateOf(false) }
    var loadError by remember { mutableStateOf<String?>(null) }
    val photoPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { perms ->
        val isGranted = perms.values.any { it }
        hasPermission = isGranted
        if (!isGranted) {
            permissionMessage = "Нет доступа к фотографиям"
            isLoading = false
        }
    }
    val photoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            onPickPhoto(uri)
        } else {
            // A cancelled image pick records loadError; the video launcher below ignores a cancel.
            loadError = "Фото не выбрано"
        }
    }
    val videoLauncher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            onPickPhoto(uri)
        }
    }
    // The camera tile: a photo into a FileProvider file of the cache (launchStoryCameraCapture), or, when
    // that file cannot be made, a preview bitmap that StartChatActions stores there.
    val pendingCameraUri = remember { mutableStateOf<Uri?>(null) }
    val takePictureLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { saved ->
        val uri = pendingCameraUri.value
        // A failed or cancelled capture, or a uri that was never prepared, is dropped without a
        // callback.
        if (saved && uri != null) onPickPhoto(uri)
    }
    val previewLauncher = rememberLauncherForActivityResult(ActivityResultContracts.TakePicturePreview()) {
        StartChatActions(5, context, onPickPhoto).invoke(it)
    }
    LaunchedEffect(Unit) {
        // Runs once on first composition, so the system permission dialog opens by itself only
        // when access is missing at start.
        if (!hasPermission) {
            val permissions: Array<String> = if (Build.VERSION.SDK_INT >= 33) {
                arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
            } else {
                arrayOf("android.permission.READ_EXTERNAL_STORAGE")
            }
            photoPermissionLauncher.launch(permissions)
        }
    }
    // Keyed on hasPermission, so a grant from the dialog or the retry button triggers the folder
    // scan and first page without recreating the screen.
    LaunchedEffect(hasPermission) {
        if (hasPermission) withContext(Dispatchers.Main.immediate) {
            permissionMessage = null
            isLoading = true
            albums = withContext(Dispatchers.IO) {
                // LinkedHashMap keeps first-seen order. Since rows come newest first, each folder
                // lands in the position of its most recent image, and later rows of the same
                // folder are ignored.
                val folders = LinkedHashMap<String, AlbumFolder>()
                context.contentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf("bucket_id", "bucket_display_name"),
                    null,
                    null,
                    "date_added DESC"
                )?.use { cursor ->
                    val idColumn = cursor.getColumnIndexOrThrow("bucket_id")
                    val nameColumn = cursor.getColumnIndexOrThrow("bucket_display_name")
                    while (cursor.moveToNext()) {
                        // Rows with a null bucket id are skipped; a null display name becomes an
                        // empty string.
                        val id = cursor.getString(idColumn) ?: continue
                        if (!folders.containsKey(id)) {
                            folders[id] = AlbumFolder(id, cursor.getString(nameColumn) ?: "")
                        }
                    }
                }
                folders.values.toList()
            }
            // Reads selectedAlbum as it stands now, so the first page matches the folder already
            // chosen, with offset 0.
            mediaItems = withContext(Dispatchers.IO) { loadGalleryItems(context, 0, selectedAlbum) }
            isLoading = false
        }
    }
    // Index 0 is the camera/picker tile and index 1 the text tile, so media item n sits at grid
    // index n + 2. The list is rebuilt whenever mediaItems is replaced.
    val list = remember(mediaItems) {
        val gridItems = mutableListOf<Any>()
        gridItems.add(LoadingItem)
        gridItems.add(TextStoryItem)
        for (item in mediaItems) {
            gridItems.add(Media(item))
        }
        gridItems.toList()
    }
    // Remembered again for each grid list, so the check counts the items now held
    val canLoadMore by remember(list) {
        derivedStateOf {
            // With nothing laid out yet, index 0 is used, which only passes the check for a very
            // short list.
            val lastVisible = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            // Turns true when the last visible tile is within 12 of the end. With 120 items the
            // list holds 122 entries, so loading starts once index 110 is visible. An empty
            // mediaItems never asks for more.
            mediaItems.isNotEmpty() && lastVisible >= list.size - 12
        }
    }
    // Also keyed on selectedAlbum. A folder switch sets isLoading before this runs, so the switch
    // load and a paging load do not both start.
    LaunchedEffect(canLoadMore, selectedAlbum) {
        if (canLoadMore && !isLoading && hasPermission) withContext(Dispatchers.Main.immediate) {
            isLoading = true
            // The offset is the count of images already held (the first page's videos are no image
            // rows), so each call continues past the rows that earlier pages used.
            val loaded = withContext(Dispatchers.IO) { loadGalleryItems(context, mediaItems.count { !it.isVideo }, selectedAlbum) }
            // An empty page leaves the items unchanged apart from the new list instance, which
            // ends paging for the current folder.
            mediaItems = mediaItems + loaded
            isLoading = false
        }
    }
    Box(
        modifier = Modifier.fillMaxSize().background(backgroundColor).statusBarsPadding().navigationBarsPadding()
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier.fillMaxWidth().height(52.dp).padding(horizontal = 4.dp)
            ) {
                IconButton(
                    onClick = onBack,
                    modifier = Modifier.align(Alignment.CenterStart)
                ) {
                    Icon(Icons.Filled.ArrowBack, null, tint = Color.White)
                }
                Row(
                    modifier = Modifier.align(Alignment.Center).clip(RoundedCornerShape(8.dp)).clickable { showSheet = true }.padding(horizontal = 10.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "Новая история", color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                    Icon(Icons.Filled.KeyboardArrowDown, "Папки", modifier = Modifier.size(22.dp), tint = Color.White)
                }
            }
            // Three states: no access shows the prompt and retry button; loading with nothing held
            // shows a spinner; otherwise the grid stays visible, including while later pages load.
            if (!hasPermission) {
                Column(
                    modifier = Modifier.fillMaxSize().padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(text = permissionMessage ?: "Разрешите доступ к фото, чтобы выбрать историю", color = textColor, textAlign = TextAlign.Center)
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = "Разрешить",
                        modifier = Modifier.clickable {
                            val permissions: Array<String> = if (Build.VERSION.SDK_INT >= 33) {
                                arrayOf("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
                            } else {
                                arrayOf("android.permission.READ_EXTERNAL_STORAGE")
                            }
                            photoPermissionLauncher.launch(permissions)
                        },
                        color = Color(0xFF3897F0),
                        fontWeight = FontWeight.Bold
                    )
                }
            } else if (isLoading && mediaItems.isEmpty()) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = Color.White, strokeWidth = 2.dp)
                }
            } else {
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.fillMaxSize(),
                    state = gridState,
                    contentPadding = PaddingValues(0.dp),
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                    horizontalArrangement = Arrangement.spacedBy(2.dp)
                ) {
                    items(list.size) { index ->
                        val tileModifier = Modifier.aspectRatio(1f)
                        when (val item = list[index]) {
                            LoadingItem -> Column(
                                modifier = tileModifier.background(subtleColor),
                                verticalArrangement = Arrangement.Center,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // launchStoryCameraCapture returns the click handler itself; it is
                                // given both camera launchers and the shared pendingCameraUri.
                                IconButton(onClick = launchStoryCameraCapture(context, takePictureLauncher, previewLauncher, pendingCameraUri)) {
                                    Icon(Icons.Outlined.PhotoCamera, "Камера", tint = Color.White)
                                }
                                IconButton(onClick = {
                                    loadError = null
                                    photoLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                                }) {
                                    Icon(Icons.Filled.Add, null, tint = Color.White)
                                }
                                IconButton(onClick = {
                                    videoLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.VideoOnly))
                                }) {
                                    Icon(Icons.Filled.PlayArrow, null, tint = Color.White)
                                }
                            }
                            TextStoryItem -> Box(
                                modifier = tileModifier.background(subtleColor).clickable { onTextStory() },
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(Icons.Filled.Create, null, tint = Color.White)
                            }
                            is Media -> Box(
                                modifier = tileModifier.background(accentColor).clickable { onPickPhoto(item.item.uri) }
                            )
                        }
                    }
                }
            }
        }
        if (showSheet) {
            // skipPartiallyExpanded opens the sheet fully expanded.
            val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
            ModalBottomSheet(
                onDismissRequest = { showSheet = false },
                sheetState = sheetState,
                containerColor = Color(0xFF1C1C1E)
            ) {
                Column(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
                    // "All photos" always comes first, followed by the scanned folders in their
                    // newest-image order.
                    val folders = listOf("__all__" to "Все фото") + albums.map { it.id to it.name }
                    folders.forEach { (id, name) ->
                        Text(
                            text = name,
                            modifier = Modifier.fillMaxWidth().clickable {
                                showSheet = false
                                // Choosing the current folder again, or any folder without access,
                                // only closes the sheet.
                                if (id != selectedAlbum && hasPermission) {
                                    selectedAlbum = id
                                    // Clearing the items and setting isLoading first brings back
                                    // the spinner and keeps the paging effect from firing while
                                    // the new first page loads on the screen's coroutine scope.
                                    mediaItems = listOf()
                                    isLoading = true
                                    coroutineScope.launch {
                                        mediaItems = withContext(Dispatchers.IO) { loadGalleryItems(context, 0, id) }
                                        isLoading = false
                                    }
                                }
                            }.padding(horizontal = 20.dp, vertical = 14.dp),
                            color = if (id == selectedAlbum) Color.White else textColor,
                            fontSize = 16.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * Returns one page of gallery items for a folder id or "__all__": up to 120 images, newest first,
 * starting after offset image rows. On the first all-photos page it also appends up to 40 newest
 * videos after those images. A missing cursor yields no items for that query.
 */
fun loadGalleryItems(context: Context, offset: Int, bucketId: String): ArrayList<GalleryItem> {
    val result = ArrayList<GalleryItem>(120)
    val resolver = context.contentResolver
    val imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    val selection: String?
    val selectionArgs: Array<String>?
    if (bucketId == "__all__") {
        selection = null
        selectionArgs = null
    } else {
        selectionArgs = arrayOf(bucketId)
        // The id is bound as a selection argument rather than placed in the selection string.
        selection = "bucket_id=?"
    }
    resolver.query(imagesUri, arrayOf("_id", "bucket_id"), selection, selectionArgs, "date_added DESC")?.use { cursor ->
        val idColumn = cursor.getColumnIndexOrThrow("_id")
        val bucketColumn = cursor.getColumnIndexOrThrow("bucket_id")
        var skipped = 0
        while (cursor.moveToNext()) {
            // Skip the rows of the pages already loaded
            if (skipped < offset) {
                skipped++
                continue
            }
            // Stops once a page is full. With offset 120, rows 1–120 are skipped and rows 121–240
            // are returned.
            if (result.size >= 120) {
                break
            }
            val id = cursor.getLong(idColumn)
            // A null bucket id is stored as an empty string.
            val bucket = cursor.getString(bucketColumn) ?: ""
            val uri = ContentUris.withAppendedId(imagesUri, id)
            result.add(GalleryItem(id, uri, false, bucketId = bucket))
        }
    }
    // Videos are added only to the first all-photos page. Before API 33 no separate video
    // permission is checked; from 33 on READ_MEDIA_VIDEO must be granted. Because the videos
    // follow the images rather than being merged by date, paging offsets count images only.
    if ((Build.VERSION.SDK_INT < 33 || ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VIDEO") == 0) &&
        bucketId == "__all__" && offset == 0
    ) {
        resolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            arrayOf("_id", "duration"),
            null,
            null,
            "date_added DESC"
        )?.use { cursor ->
            val idColumn = cursor.getColumnIndexOrThrow("_id")
            val durationColumn = cursor.getColumnIndexOrThrow("duration")
            var count = 0
            // Takes at most 40 videos, newest first, each with its duration read from the video
            // table.
            while (cursor.moveToNext() && count < 40) {
                val id = cursor.getLong(idColumn)
                val duration = cursor.getLong(durationColumn)
                val uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
                // Shift video ids so they never collide with image ids
                result.add(GalleryItem(id + 10000000000L, uri, true, duration))
                count++
            }
        }
    }
    return result
}

/** A gallery folder of the album sheet: bucket id and display name. */
data class AlbumFolder(val id: String, val name: String)
