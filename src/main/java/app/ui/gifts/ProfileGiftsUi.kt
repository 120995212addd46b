/*
 * Shows a user's profile gifts as a three-column grid of rarity-bordered cards, reloads the list
 * through the API each time the screen resumes, and opens a bottom sheet for a tapped gift plus a
 * dialog for converting a gift into coins. ProfileGiftsSection owns all of the state. The gift
 * list is seeded from GiftCache and then replaced by load results. Tapping a cell sets selected,
 * which shows ProfileGiftDetailSheet, and every sheet and dialog callback writes back into the
 * section's state. One shared busy flag, showDetailSheet, is raised during each pin, hide or
 * convert request and blocks dismissal until the request finishes.
 */
package app.ui.gifts

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LifecycleResumeEffect
import coil.compose.AsyncImage
import coil.request.ImageRequest
import app.api.ApiClient
import app.api.TwintyProfileGift
import app.chat.GiftCache
import app.ui.components.TwinsIcon
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgSecondary as tgSecondary
import app.chat.GiftCache as AvatarUrls
import kotlinx.coroutines.launch

/**
 * Wraps ProfileGiftDetailContent in a modal sheet and derives the sender label and the own flag.
 * It blocks swipe or outside dismissal while busy is true. Every action is forwarded unchanged as
 * a callback, so all state changes happen in the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ProfileGiftDetailSheet(
    gift: TwintyProfileGift,
    userId: Int,
    canEdit: Boolean,
    canPin: Boolean,
    hidden: Boolean,
    busy: Boolean,
    onDismiss: () -> Unit,
    onTogglePin: () -> Unit,
    onConvert: () -> Unit,
    onSenderClick: () -> Unit,
    onSendClick: () -> Unit,
    onToggleHidden: (Boolean) -> Unit
) {
    // skipPartiallyExpanded = true opens the sheet straight to full height instead of stopping at
    // a half-expanded state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val context = LocalContext.current
    val from = gift.sender
    // The sender is the profile owner or anonymous
    val own = from.id == userId || from.id <= 0
    // The label falls back from the display name to the username without its leading "@", then to
    // a fixed placeholder. For example, name "" with username "@abc" gives "abc", and when both
    // are blank the placeholder is used.
    var name = from.name
    if (name.isBlank()) {
        name = gift.sender.username.removePrefix("@")
    }
    val label = if (name.isBlank()) {
        "Пользователь"
    } else {
        name
    }
    val sheetBg = Color(0xFF1C1C1E)
    val cardColor = Color(0xFF2A2A2E)
    val gold = Color(0xFFFFB340)
    // The sheet cannot be dismissed while a request is running
    val closeFull = remember(busy, onDismiss) {
        {
            // The remember is keyed on busy and onDismiss, so this check sees the current busy
            // value rather than one captured in an earlier composition.
            if (!busy) onDismiss()
        }
    }
    // Only the sheet's own dismiss request goes through closeFull; the content below still
    // receives the raw onDismiss.
    ModalBottomSheet(
        onDismissRequest = closeFull,
        sheetState = sheetState,
        containerColor = sheetBg,
        dragHandle = { BottomSheetDefaults.DragHandle() }
    ) {
        // Arguments are positional, so their order must match ProfileGiftDetailContent's parameter
        // list exactly. Several are Booleans or Colors, and those would still compile if swapped.
        ProfileGiftDetailContent(
            canEdit,
            gift,
            hidden,
            cardColor,
            busy,
            onToggleHidden,
            onDismiss,
            context,
            gold,
            label,
            own,
            onSenderClick,
            onSendClick,
            onTogglePin,
            canPin,
            onConvert
        )
    }
}

/**
 * Draws one square card: an outer rounded tile, an inner square with a two-colour gradient border
 * picked by rarity, the gift image when a URL exists, and a pin badge when the gift is pinned.
 */
@Composable
private fun ProfileGiftGridCell(gift: TwintyProfileGift, onClick: () -> Unit) {
    val context = LocalContext.current
    // Matching is exact and case-sensitive, so any other string, such as "Legendary", falls to the
    // grey pair.
    val brush = when (gift.rarity) {
        "legendary" -> listOf(
            Color(0xFFFCD34D),
            Color(0xFFF59E0B)
        )

        "uncommon" -> listOf(
            Color(0xFF86EFAC),
            Color(0xFF22C55E)
        )

        "epic" -> listOf(
            Color(0xFFD8B4FE),
            Color(0xFFA855F7)
        )

        "rare" -> listOf(
            Color(0xFF93C5FD),
            Color(0xFF3B82F6)
        )

        else -> listOf(
            Color(0xFFCBD5E1),
            Color(0xFF94A3B8)
        )
    }
    // clickable sits after clip, so the ripple follows the rounded shape. It sits before padding,
    // so the 2 dp inset is also tappable.
    Box(
        modifier = Modifier
            .aspectRatio(1.0f)
            .clip(RoundedCornerShape(16.dp))
            .background(tgElevated)
            .clickable(onClick = onClick)
            .padding(2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.0f)
                .clip(RoundedCornerShape(14.dp))
                .border(
                    2.dp,
                    Brush.linearGradient(brush),
                    RoundedCornerShape(14.dp)
                )
                .padding(10.dp),
            contentAlignment = Alignment.Center
        ) {
            val raw = gift.imageUrl
            if (raw != null && !raw.isBlank()) {
                // A null or blank URL leaves the inner box empty but still bordered. The in-memory
                // cache entry is looked up under AvatarUrls.cacheKey(raw) rather than Coil's
                // default key.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(raw)
                        .crossfade(true)
                        .memoryCacheKey(AvatarUrls.cacheKey(raw))
                        .build(),
                    contentDescription = gift.name,
                    contentScale = ContentScale.Fit,
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }
        // The badge belongs to the outer Box, so align(TopEnd) places it against the whole tile.
        // The padding before size insets it 6 dp, and the padding after the background leaves 2 dp
        // around the icon.
        if (gift.pinned) {
            Icon(
                Icons.Filled.PushPin,
                null,
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(6.dp)
                    .size(16.dp)
                    .background(brandColor, CircleShape)
                    .padding(2.dp),
                Color.White
            )
        }
    }
}

/**
 * title is one of the reload keys and is passed to onSendGift. Changing refreshKey forces a reload
 * without changing the user.
 */
@Composable
fun ProfileGiftsSection(
    userId: Int,
    title: String = "",
    subtitle: String = "",
    canEdit: Boolean,
    twintyApi: ApiClient,
    refreshKey: Int = 0,
    onSendGift: (Int, String) -> Unit = { _, _ -> },
    onGiftPicked: (Int, String) -> Unit = { _, _ -> },
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Seeds the list per userId so cached gifts show at once. loading starts true only when the
    // cache is null or empty.
    val cached = remember(userId) { GiftCache.load(userId) }
    var loading by remember(userId) { mutableStateOf(cached == null || cached.isEmpty()) }
    var gifts by remember(userId) { mutableStateOf(cached ?: emptyList()) }
    var err by remember(userId) { mutableStateOf(null as String?) }
    // showGrid holds the isPremium result for editors and stays false otherwise; it gates canUnpin
    // below.
    val showGrid = remember { mutableStateOf(false) }
    // showItemsSheet stores the last value sent successfully through setGiftsHidden and is passed
    // to the sheet as hidden. It starts false.
    val showItemsSheet = remember { mutableStateOf(false) }
    var selected by remember { mutableStateOf(null as TwintyProfileGift?) }
    // showDetailSheet is the shared busy flag. It blocks dismissing the sheet and dialog and
    // disables the convert confirm button.
    val showDetailSheet = remember { mutableStateOf(false) }
    // The state object is kept alongside the delegate because the dialog's dismiss button content
    // receives the state itself.
    val gridGiftTapState = remember { mutableStateOf(null as TwintyProfileGift?) }
    var gridGiftTap by gridGiftTapState
    // Selling a received gift is a Premium perk (the Premium description): the owner's sell action shows with Premium only.
    LaunchedEffect(canEdit) {
        // The call runs on the IO dispatcher, and getOrDefault(false) turns any failure into no
        // Premium.
        if (canEdit) showGrid.value = runCatching { kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { twintyApi.isPremium() } }.getOrDefault(false)
    }

    // Runs on every resume and whenever userId, title or refreshKey changes, so returning to the
    // screen reloads the list. The success callback clears err, so an old error disappears after a
    // good load.
    LifecycleResumeEffect(userId, title, refreshKey) {
        scope.launchLoad(twintyApi, userId, { list ->
            gifts = list
            err = null
            loading = false
        }, { msg ->
            err = msg
            loading = false
        })
        // The launched load is not cancelled on pause; it lives in the composition's coroutine
        // scope.
        onPauseOrDispose { }
    }

    // Runs once per userId and raises loading whenever that user starts with no gifts, so the
    // placeholder shows before the first response.
    LaunchedEffect(userId) {
        if (gifts.isEmpty()) {
            loading = true
        }
    }
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // Branch order matters. The placeholder and the error appear only when there are no gifts,
        // so a failed refresh keeps showing the previous grid and hides the error.
        if (loading && gifts.isEmpty()) {
            // Placeholder grid while the first page loads
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The placeholder is always two rows of three translucent squares, whatever the
                // real count.
                for (r in 0 until 2) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        for (c in 0 until 3) {
                            Box(
                                modifier = Modifier
                                    .weight(1.0f)
                                    .aspectRatio(1.0f)
                                    .clip(RoundedCornerShape(16.dp))
                                    .background(tgElevated.copy(alpha = 0.55f))
                            )
                        }
                    }
                }
            }
        } else if (err != null && gifts.isEmpty()) {
            // err is a delegated var, so it cannot be smart-cast after the null check; the
            // fallback satisfies the type.
            val msg = err ?: "Не удалось загрузить"
            Text(
                msg,
                color = tgSecondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(0.dp, 28.dp)
            )
        } else if (gifts.isEmpty()) {
            Text(
                "Подарков пока нет",
                color = tgSecondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(0.dp, 28.dp)
            )
        } else {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Splits the list into rows of at most three; for example, 7 gifts give rows of 3,
                // 3 and 1.
                for (chunk in gifts.chunked(3)) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        for (g in chunk) {
                            Box(Modifier.weight(1.0f)) {
                                // A tap only sets selected; the sheet is composed further down
                                // once selected is non-null.
                                ProfileGiftGridCell(g) {
                                    selected = g
                                }
                            }
                        }
                        // Fill the last row up to three cells
                        var i = 0
                        // For a last row of one, j = 3 - 1 = 2 spacers, which keeps the lone cell
                        // at one-third width instead of stretching it.
                        val j = 3 - chunk.size
                        while (i < j) {
                            Spacer(Modifier.weight(1.0f))
                            i++
                        }
                    }
                }
            }
        }
        Spacer(Modifier.height(14.dp))
        Text(
            "Отправить подарок",
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(brandColor)
                .clickable {
                    // Passes the profile's userId and title, not any gift's sender.
                    onSendGift(userId, title)
                }
                .padding(18.dp, 9.dp),
            color = Color.White
        )
    }
    selected?.let { g ->
        val canUnpin = canEdit && showGrid.value
        val canHide = showItemsSheet.value
        ProfileGiftDetailSheet(
            g,
            userId,
            canEdit,
            canUnpin,
            canHide,
            showDetailSheet.value,
            {
                // Clears the selection only when no request is running.
                if (!showDetailSheet.value) selected = null
            },
            {
                // Raises the busy flag, asks the API to flip the pinned flag and replaces the gift
                // in both the list and selected, so the grid and the sheet show the new state. On
                // failure a toast shows the exception message and the list is unchanged. finally
                // clears the flag in both cases.
                scope.launch {
                    showDetailSheet.value = true
                    try {
                        val updated = twintyApi.setGiftPinned(g, !g.pinned)
                        // Every entry equal to g is replaced, not only the tapped one.
                        gifts = gifts.map { if (it == g) updated else it }
                        selected = updated
                    } catch (e: Exception) {
                        Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                    } finally {
                        showDetailSheet.value = false
                    }
                }
            },
            {
                // Only opens the convert dialog; the sheet stays open underneath it.
                gridGiftTap = g
            },
            {
                selected = null
                // Closes the sheet first, then reports the sender's id and name through
                // onGiftPicked.
                onGiftPicked(g.sender.id, g.sender.name)
            },
            {
                selected = null
                // Uses the sender's id and name, so the gift goes back to the sender rather than
                // to the profile's user.
                onSendGift(g.sender.id, g.sender.name)
            }, { hidden ->
                scope.launch {
                    showDetailSheet.value = true
                    try {
                        twintyApi.setGiftsHidden(hidden)
                        // Updated only after the call returns, so a failed request leaves the
                        // previous value in place.
                        showItemsSheet.value = hidden
                    } catch (e: Exception) {
                        Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                    } finally {
                        showDetailSheet.value = false
                    }
                }
            }
        )
    }
    gridGiftTap?.let { g ->
        // Converting returns half of the gift price
        val coins = g.price * 0.5
        // Negative results are clamped to zero; for example, price 120 gives 60.0 and price -10
        // gives 0.0.
        val xAmount = if (coins < 0.0) 0.0 else coins
        // While the busy flag is set, the dialog ignores dismissal and its confirm button is
        // disabled.
        AlertDialog(
            onDismissRequest = {
                if (!showDetailSheet.value) gridGiftTap = null
            },
            confirmButton = {
                TextButton(enabled = !showDetailSheet.value, onClick = {
                    scope.launch {
                        showDetailSheet.value = true
                        try {
                            twintyApi.convertGift(g)
                            // List minus removes the first entry equal to g. Clearing both
                            // selected and gridGiftTap closes the sheet and the dialog together,
                            // while a failure keeps the dialog open.
                            gifts = gifts - g
                            selected = null
                            gridGiftTap = null
                        } catch (e: Exception) {
                            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                        } finally {
                            showDetailSheet.value = false
                        }
                    }
                }) { SellButtonLambda(this) }
            },
            dismissButton = GiftsShowMoreButtonContent(showDetailSheet, gridGiftTapState) as @Composable () -> Unit,
            // TwinsRewardHint's text (that Java form calls Material's Text by its mangled name, out of the build).
            text = { Text("Вы получите ${xAmount.formatTwinCount()} твинов (50% от цены покупки).") }
        )
    }
}

/** A flag state's value, as the sale dialog's Java buttons read it. */
fun getBooleanValue(state: androidx.compose.runtime.MutableState<Boolean>): Boolean = state.value
