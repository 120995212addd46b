/*
 * Shows the call history for the user id reported by the API client. The list is first filled
 * synchronously from an in-memory cache or from stored calls, then refreshed from the API inside
 * an effect, and non-empty results are written back to both caches. Tapping a row starts a call
 * with that peer. If microphone permission is missing, the peer is remembered so the permission
 * callback can finish the call. A delete button opens a confirmation sheet whose coroutine clears
 * the server history, the stored calls and the shared cache in that order.
 */
package app.ui.calls

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.CallMade
import androidx.compose.material.icons.automirrored.filled.CallReceived
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.CallMissed
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import app.api.ApiClient
import app.api.TwintyCall as CallDto
import app.api.CallPeer as User
import app.chat.CallsHistoryCache
import app.chat.ContactsCache
import app.ui.components.ScreenTitle
import app.ui.theme.Brand as brandColor
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import coil.compose.AsyncImage
import kotlinx.coroutines.launch

/**
 * Screen entry point. userId only acts as a key that forces the id to be re-read from twintyApi,
 * and the default of 0 still triggers that read once. onCallSelected receives the whole fetched
 * list after each successful fetch, not a single tapped call.
 */
@Composable
fun CallsScreen(
    twintyApi: ApiClient,
    onStartCall: (User) -> Unit,
    userId: Int = 0,
    onCallSelected: (List<CallDto>) -> Unit = {},
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val theme = flicktyThemeColors
    // The disk-backed cache is built once per composition and reused by the seed lookup, the
    // refresh effect and the clear action.
    val callsCache = remember { CallsHistoryCache(context) }
    // The id is read again whenever userId changes, so the effect below and the seed list follow
    // the current account.
    val currentUserId = remember(userId) { twintyApi.getUserId() }

    // Picks the first list to show without waiting for the network. A non-positive id gives an
    // empty list. Otherwise the shared cache is used when its version equals the id, then the
    // per-user map is tried, and as a last step the calls are loaded from storage. For example, id
    // 7 with version 7 returns ContactsCache.cachedItems directly.
    val cachedCalls = remember(currentUserId) {
        if (currentUserId <= 0) emptyList()
        else if (ContactsCache.version == currentUserId) ContactsCache.cachedItems
        else callsCache.callsByUser[currentUserId] ?: run {
            if (ContactsCache.version == currentUserId && ContactsCache.cachedItems.isNotEmpty()) {
                callsCache.callsByUser[currentUserId] = ContactsCache.cachedItems
                ContactsCache.cachedItems
            } else {
                // Inside the lock the map is checked again before loading, so a result stored by
                // another caller in the meantime is reused instead of loaded twice.
                synchronized(callsCache.lock) {
                    callsCache.callsByUser[currentUserId]
                        ?: callsCache.loadCalls(currentUserId).also {
                            // Only a non-empty load is published to the map and the shared cache,
                            // so an empty store is read again on the next seed.
                            if (it.isNotEmpty()) {
                                callsCache.callsByUser[currentUserId] = it
                                ContactsCache.version = currentUserId
                                ContactsCache.cachedItems = it
                            }
                        }
                }
            }
        }
    }

    // These states are keyed by the id, so switching accounts resets the list to the new seed. The
    // flags below are not keyed and carry over.
    val calls = remember(currentUserId) { mutableStateOf(cachedCalls) }
    // The full-screen spinner is used only when there is no seed. With cached calls the list shows
    // at once and the small header indicator marks the refresh.
    val loading = remember(currentUserId) { mutableStateOf(cachedCalls.isEmpty()) }
    val refreshing = remember { mutableStateOf(false) }
    val clearing = remember { mutableStateOf(false) }
    val showClearConfirm = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // Holds the tapped peer across the permission dialog. It is read only by the launcher
    // callback, and a denied request leaves it unused.
    val selectedPeer = remember { mutableStateOf<User?>(null) }

    // Starts the call with the remembered peer once the permission is granted
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) selectedPeer.value?.let(onStartCall)
    }

    // Re-runs on either key and cancels any fetch still in progress, so a late response for an old
    // account cannot overwrite the list.
    LaunchedEffect(userId, currentUserId) {
        // With no valid user no request is made, and the list is forced empty so the empty hint
        // shows instead of a spinner.
        if (currentUserId <= 0) {
            calls.value = emptyList()
            loading.value = false
            return@LaunchedEffect
        }

        // The header indicator is meant only for a refresh over visible data. On a first load the
        // full-screen spinner already covers it.
        refreshing.value = calls.value.isNotEmpty()
        try {
            // The server result replaces the list even when empty, so an empty history on the
            // server hides cached rows on screen.
            calls.value = twintyApi.getCallHistory().first
            error.value = null
            // Only a non-empty result is written to the map, the shared cache and storage. The
            // version is set to the id so the next seed finds these items in the shared cache.
            if (calls.value.isNotEmpty()) {
                callsCache.callsByUser[currentUserId] = calls.value
                ContactsCache.cachedItems = calls.value
                ContactsCache.version = currentUserId
                callsCache.saveCalls(currentUserId, calls.value)
            }
            // Runs only when the fetch succeeds, after the caches are updated.
            onCallSelected(calls.value)
        } catch (e: Exception) {
            // A failure keeps whatever list is showing. The error text replaces the list only when
            // the list is empty (see the branch order below).
            error.value = e.message
        } finally {
            // Both flags clear on success, failure or normal completion, so the spinners never
            // stay on after a finished fetch.
            loading.value = false
            refreshing.value = false
        }
    }

    // The sheet is in the composition only while the flag is set. Clearing the flag removes it.
    if (showClearConfirm.value) {
        ClearCallsConfirmSheet(
            clearing = clearing.value,
            onConfirm = {
                if (!clearing.value) {
                    scope.launch {
                        clearing.value = true
                        try {
                            // The server is cleared first. Local caches and the visible list are
                            // emptied only if that call returns without throwing, so a failure
                            // leaves the history and the sheet in place with an error.
                            twintyApi.clearCallHistory()
                            callsCache.clearCalls(currentUserId)
                            ContactsCache.invalidate()
                            calls.value = emptyList()
                            showClearConfirm.value = false
                            error.value = null
                        } catch (e: Exception) {
                            // Falls back to a fixed message when the exception carries none.
                            error.value = e.message ?: "Не удалось очистить"
                        } finally {
                            clearing.value = false
                        }
                    }
                }
            },
            onDismiss = { if (!clearing.value) showClearConfirm.value = false },
        )
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(tgBg)
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 6.dp, end = 4.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ScreenTitle("Звонки")
            // The weighted spacer pushes the refresh indicator and the delete button to the end of
            // the header row.
            Spacer(Modifier.weight(1f))
            if (refreshing.value) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(18.dp),
                    color = brandColor,
                    strokeWidth = 2.dp,
                )
            }
            // There is nothing to delete for an empty list, so the button only appears when rows
            // exist. It is disabled while a clear runs.
            if (calls.value.isNotEmpty()) {
                IconButton(
                    onClick = { showClearConfirm.value = true },
                    enabled = !clearing.value,
                ) {
                    Icon(Icons.Default.Delete, "Очистить историю звонков")
                }
            }
        }

        when {
            // Branch order matters. Loading wins, an error shows only when no calls are available,
            // then the empty hint, and otherwise the list.
            loading.value -> {
                Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(color = brandColor)
                }
            }
            error.value != null && calls.value.isEmpty() -> {
                EmptyCallsHint(title = "Ошибка", subtitle = error.value.orEmpty())
            }
            calls.value.isEmpty() -> {
                EmptyCallsHint(
                    title = "Пока нет звонков",
                    subtitle = "Позвоните из чата или профиля — история появится здесь",
                )
            }
            else -> {
                // The extra bottom padding leaves free space below the last row.
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        start = 0.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 88.dp
                    ),
                ) {
                    // Permission is checked at tap time. When RECORD_AUDIO is already granted the
                    // call starts directly. Otherwise the peer is stored first, because the
                    // launcher callback reads it from selectedPeer.
                    items(calls.value) { call ->
                        CallHistoryRow(call = call) { peer ->
                            if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                                PackageManager.PERMISSION_GRANTED
                            ) {
                                onStartCall(peer)
                            } else {
                                selectedPeer.value = peer
                                permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                            }
                        }
                    }
                }
            }
        }
    }

}

/**
 * Renders one history entry. The whole row is the tap target and passes the call's peer to
 * onClick.
 */
@Composable
internal fun CallHistoryRow(
    call: CallDto,
    onClick: (User) -> Unit,
) {
    val peer = call.peer
    // Blank values count as missing. The name falls back from fullName to username to a fixed
    // placeholder, so it is never empty.
    val peerName = peer?.fullName.orEmpty().ifBlank { peer?.username.orEmpty() }.ifBlank { "Пользователь" }
    val status = call.status
    // Missed and rejected calls share the missed colour. The missed icon is used only for incoming
    // ones, so an outgoing rejected call shows the outgoing icon tinted with the missed colour and
    // the rejected label.
    val isMissed = status == "missed" || status == "rejected"
    val incoming = call.direction == "in"
    val missedColor = Color(0xFFE53935)
    val icon = when {
        isMissed && incoming -> Icons.Default.CallMissed
        incoming -> Icons.AutoMirrored.Filled.CallReceived
        else -> Icons.AutoMirrored.Filled.CallMade
    }
    val iconTint = when {
        isMissed -> missedColor
        incoming -> Color(0xFF2BB673)
        else -> tgSecondary
    }
    // The status word comes first, and the duration is appended only when positive. For example,
    // 125 seconds gives m=2, s=5 and shows "2:05", while 45 seconds gives m=0 and shows the
    // seconds form.
    val statusLabel = buildString {
        append(
            when {
                status == "missed" -> "Пропущенный"
                status == "rejected" -> "Отклонён"
                incoming -> "Входящий"
                else -> "Исходящий"
            }
        )
        if (call.durationSec > 0) {
            append(" · ")
            val m = call.durationSec / 60
            val s = call.durationSec % 60
            append(
                if (m > 0) String.format("%d:%02d", m, s) else "${s} сек",
            )
        }
    }

    Row(
        Modifier
            .fillMaxWidth()
            .clickable(enabled = peer != null) { peer?.let(onClick) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(48.dp)
                .clip(CircleShape)
                .background(tgElevated),
            contentAlignment = Alignment.Center,
        ) {
            val avatarUrl = peer?.avatarUrl
            // Without an avatar URL the first letter of peerName is shown. peerName is never
            // empty, so take(1) always yields one character.
            if (!avatarUrl.isNullOrBlank()) {
                AsyncImage(
                    model = avatarUrl,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Text(
                    peerName.take(1).uppercase(),
                    color = tgText,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        Column(Modifier.weight(1f)) {
            Text(
                peerName,
                color = if (isMissed) missedColor else tgText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(icon, null, Modifier.size(14.dp), tint = iconTint)
                Spacer(Modifier.width(4.dp))
                Text(
                    statusLabel,
                    color = tgSecondary,
                    fontSize = 13.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // The trailing call icon has no click handler of its own. Taps on it reach the row's
        // clickable.
        Icon(
            Icons.Filled.Call,
            "Позвонить",
            tint = brandColor,
            modifier = Modifier.size(22.dp),
        )
    }
}

/**
 * Confirmation sheet for clearing the history. The clearing flag locks every exit and the confirm
 * button while the clear runs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ClearCallsConfirmSheet(
    clearing: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val theme = flicktyThemeColors
    // Skipping the partial state opens the sheet fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(
        onDismissRequest = { if (!clearing) onDismiss() },
        sheetState = sheetState,
        containerColor = if (theme.isDark) Color(0xFF1C1F26) else Color(0xFFF2F3F5),
        dragHandle = {
            Box(
                Modifier
                    .padding(vertical = 10.dp)
                    .size(width = 36.dp, height = 4.dp)
                    .clip(CircleShape)
                    .background(if (theme.isDark) Color.White.copy(alpha = 0.2f) else Color.Black.copy(alpha = 0.15f)),
            )
        },
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                "Очистить историю звонков?",
                color = tgText,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(16.dp))
            Button(
                onClick = onConfirm,
                enabled = !clearing,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // While clearing, the button keeps its width but swaps the label for a small
                // spinner.
                if (clearing) {
                    CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
                } else {
                    Text("Очистить")
                }
            }
            TextButton(
                onClick = onDismiss,
                enabled = !clearing,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text("Отмена", color = tgSecondary)
            }
        }
    }
}

/**
 * Centred icon, title and subtitle block, used both for the empty history and for a fetch error
 * with no calls to show.
 */
@Composable
private fun EmptyCallsHint(title: String, subtitle: String) {
    Box(
        Modifier
            .fillMaxSize()
            .padding(horizontal = 32.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                Modifier
                    .size(72.dp)
                    .clip(CircleShape)
                    .background(tgElevated),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Outlined.Call,
                    null,
                    Modifier.size(32.dp),
                    tint = tgSecondary,
                )
            }
            Spacer(Modifier.height(16.dp))
            Text(title, color = tgText, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center)
            Spacer(Modifier.height(8.dp))
            Text(
                subtitle,
                color = tgSecondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )
        }
    }
}
