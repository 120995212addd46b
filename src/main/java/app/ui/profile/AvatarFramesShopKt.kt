/*
 * Shows a screen where the user browses avatar frames, previews one on their own avatar and
 * triggers install or purchase actions on it. On first composition it starts the catalog load in
 * the screen's coroutine scope. The catalog, loading flag, selected id and busy id are state
 * holders passed to the loader and the installer, so whatever those write back recomposes the
 * screen. The top bar shows the balance, the banner previews the selected frame, two tabs switch
 * between all frames and owned ones, and a two-column grid lists one card per frame. Each card
 * picks its button label, colors and whether it can be tapped from the frame's installed, owned,
 * free and price fields.
 */
@file:JvmName("AvatarFramesShopKt")
package app.ui.profile

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.api.ApiClient
import app.api.TwintyAvatarFrame
import app.api.TwintyAvatarFramesCatalog
import app.ui.components.AvatarBubble
import app.ui.theme.FlicktyThemeColors
import app.ui.theme.TgElevated
import app.ui.theme.TgSecondary
import app.ui.theme.TgText
import app.ui.theme.Brand as brandColor
import java.util.Locale
import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Each card passes this one shape to clip, background and border, so all three follow the same
 * outline.
 */
private val cardCornerShape = RoundedCornerShape(20.dp)
private val bannerCornerShape = RoundedCornerShape(28.dp)

/** Starts loading the frame catalog in the screen's scope and returns at once. */
private fun showDialogSuspend(scope: CoroutineScope, catalog: MutableState<TwintyAvatarFramesCatalog?>, loading: MutableState<Boolean>, api: ApiClient, selectedFrameId: MutableIntState, context: Context) {
    // The load runs in the scope passed in, so the caller never waits for it. The screen passes
    // its rememberCoroutineScope, so the job is cancelled when the screen leaves composition.
    scope.launch { LoadFramesJob(catalog, loading, api, false, selectedFrameId, context) }
}

@Composable
fun AvatarFramesShopScreen(
    twintyApi: ApiClient,
    userName: String,
    initials: String?,
    onBack: () -> Unit,
    onFrameSelected: (Int) -> Unit = { },
) {
    val scope = rememberCoroutineScope()
    val theme = FlicktyThemeColors
    val context = LocalContext.current
    // The catalog is null until the loader stores a result. Until then, every value read from it
    // below falls back to an empty list, 0 or 0.0.
    val catalog = remember { mutableStateOf<TwintyAvatarFramesCatalog?>(null) }
    // Starts true so the spinner shows before the first load finishes, instead of the
    // empty-catalog message.
    val loading = remember { mutableStateOf(true) }
    // -1 marks no card as busy. Each card compares its own id with this value to decide whether to
    // show a spinner and block its button.
    val busyId = remember { mutableIntStateOf(-1) }
    val showOwnedOnly = remember { mutableStateOf(false) }
    // The status text and the card buttons treat 0 as the no-frame choice, so the screen opens
    // previewing no frame until a card is tapped.
    val selectedFrameId = remember { mutableIntStateOf(0) }

    // Keyed on Unit, so the load starts once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        showDialogSuspend(scope, catalog, loading, twintyApi, selectedFrameId, context)
    }

    val allFrames = catalog.value?.frames.orEmpty()
    // The list is filtered again on each recomposition from the latest catalog, so switching tabs
    // needs no reload.
    val visibleFrames = if (showOwnedOnly.value) allFrames.filter { it.isOwned } else allFrames
    // If no catalog frame has the selected id, selectedFrame is null. The label then falls back to
    // the fixed text, and the preview gets no frame URL.
    val selectedFrame = allFrames.find { it.id == selectedFrameId.intValue }
    val selectedLabel = selectedFrame?.label ?: "Без рамки"
    val installedId = catalog.value?.installedFrameId ?: 0
    val balance = catalog.value?.viewerTwinsBalance ?: 0.0

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(theme.background)
            .statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 2.dp, top = 2.dp, end = 14.dp, bottom = 2.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            androidx.compose.material3.IconButton(onClick = onBack) {
                Icon(
                    imageVector = androidx.compose.material.icons.Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                    tint = TgText,
                )
            }
            Text(
                text = "Рамки аватара",
                modifier = Modifier.weight(1f),
                color = TgText,
                fontSize = 19.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // Shows 0 until the catalog arrives, because balance defaults to 0.0.
            TwinsBalanceChip(balance)
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 6.dp)
                .clip(bannerCornerShape)
                .background(
                    Brush.verticalGradient(
                        listOf(
                            if (theme.isDark) Color(0xFF1B2433) else Color(0xFFE8F1FF),
                            if (theme.isDark) Color(0xFF141A24) else Color(0xFFF4F7FB),
                        ),
                    ),
                )
                .border(1.dp, if (theme.isDark) Color.White.copy(alpha = 0.06f) else Color(0xFFD7E4F8), bannerCornerShape)
                .padding(horizontal = 16.dp, vertical = 22.dp),
            contentAlignment = Alignment.Center,
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Box(contentAlignment = Alignment.Center) {
                    // A 148 dp translucent circle sits behind the 118 dp avatar, which leaves a 15
                    // dp halo on each side.
                    Box(
                        modifier = Modifier
                            .size(148.dp)
                            .clip(CircleShape)
                            .background(if (theme.isDark) Color.White.copy(alpha = 0.04f) else Color.White.copy(alpha = 0.55f)),
                    )
                    // A blank image URL is turned into null before it reaches AvatarBubble. The
                    // selected id is passed as premiumColorId together with it.
                    AvatarBubble(
                        title = userName,
                        avatarColor = brandColor,
                        size = 118.dp,
                        photoUrl = initials,
                        premiumColorId = selectedFrameId.intValue,
                        premiumFrameUrl = selectedFrame?.imageUrl?.takeIf { it.isNotBlank() },
                        frameScale = 1.26f,
                    )
                }
                Spacer(modifier = Modifier.height(14.dp))
                Text(
                    text = selectedLabel,
                    color = TgText,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = when {
                        // The order of these cases matters, and the installed-and-selected case is
                        // checked first. For example, selected 0 with installed 0 gives the second
                        // text, selected 0 with installed 5 gives the third, and selected 7 with
                        // installed 5 falls through to the try-on text.
                        selectedFrameId.intValue == installedId && installedId > 0 -> "Сейчас на аватаре"
                        selectedFrameId.intValue == 0 && installedId == 0 -> "Стандартный вид"
                        selectedFrameId.intValue == 0 -> "Без рамки"
                        else -> "Примерка"
                    },
                    color = TgSecondary,
                    fontSize = 13.sp,
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(TgElevated)
                .padding(3.dp),
        ) {
            FrameTab(
                title = "Магазин",
                selected = !showOwnedOnly.value,
                onClick = { showOwnedOnly.value = false },
                modifier = Modifier.weight(1f),
            )
            FrameTab(
                title = "Мои",
                selected = showOwnedOnly.value,
                onClick = { showOwnedOnly.value = true },
                modifier = Modifier.weight(1f),
            )
        }

        // While loading, only the header, banner and tabs are drawn. return@Column ends the Column
        // content early, so the empty message and the grid are skipped.
        if (loading.value) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = brandColor)
            }
            return@Column
        }

        // The empty message depends on the tab: owned-only shows the no-own-frames text, and the
        // shop tab shows the empty-catalog text.
        if (visibleFrames.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    text = if (showOwnedOnly.value) "Пока нет своих рамок" else "Каталог пуст",
                    color = TgSecondary,
                )
            }
            return@Column
        }

        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(start = 14.dp, top = 2.dp, end = 14.dp, bottom = 28.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Tapping a card body only changes the preview and reports the id. Nothing is
            // installed or bought from here.
            items(visibleFrames) { item ->
                FrameShopCard(
                    frame = item,
                    selected = item.id == selectedFrameId.intValue,
                    busy = busyId.intValue == item.id,
                    initials = initials,
                    userName = userName,
                    onClick = {
                        selectedFrameId.intValue = item.id
                        onFrameSelected(item.id)
                    },
                    onAction = {
                        busyId.intValue = item.id
                        scope.launch { installFrame(item, selectedFrameId, scope, catalog, loading, busyId, twintyApi, context, onFrameSelected) }
                    },
                )
            }
        }
    }
}

@Composable
private fun FrameTab(
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both colors animate over 180 ms, so switching tabs fades the highlight across instead of
    // jumping.
    val bg = animateColorAsState(if (selected) brandColor else Color.Transparent, tween(180, easing = FastOutSlowInEasing), label = "frameTabBg")
    val fg = animateColorAsState(if (selected) Color.White else TgText, tween(180, easing = FastOutSlowInEasing), label = "frameTabFg")
    // indication = null below removes the ripple, leaving the animated background as the only
    // touch feedback.
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(11.dp))
            .background(bg.value)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(vertical = 11.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text = title, color = fg.value, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun FrameShopCard(
    frame: TwintyAvatarFrame,
    selected: Boolean,
    busy: Boolean,
    initials: String?,
    userName: String,
    onClick: () -> Unit,
    onAction: () -> Unit,
) {
    val theme = FlicktyThemeColors
    val installed = frame.isInstalled
    // canBuy is true only for a paid frame that is not installed, not owned, not free and whose id
    // is not 0. It selects the accent button fill and white text.
    val canBuy = !installed && !frame.isOwned && !frame.isFree && frame.id != 0
    // Installed is checked before owned, and a price is shown only when none of the other cases
    // match. For example, priceTwins 150.0 shows as "150".
    val buttonText = when {
        installed -> "Надето"
        frame.isOwned || frame.isFree || frame.id == 0 -> "Надеть"
        else -> formatTwins(frame.priceTwins)
    }
    // The border puts selection ahead of installation, while the background below puts
    // installation ahead of selection. A selected installed card therefore gets the full accent
    // border on the tinted background.
    val border = animateColorAsState(
        targetValue = when {
            selected -> brandColor
            installed -> brandColor.copy(alpha = 0.45f)
            else -> Color.Transparent
        },
        animationSpec = tween(160),
        label = "frameCardBorder",
    )
    // The selected card grows by 2 percent. The scale is applied before clip, so the border and
    // background grow with it.
    val scale = animateFloatAsState(
        targetValue = if (selected) 1.02f else 1f,
        animationSpec = tween(160, easing = FastOutSlowInEasing),
        label = "frameCardScale",
    )
    val shape = cardCornerShape
    val background = when {
        installed -> brandColor.copy(alpha = if (theme.isDark) 0.14f else 0.08f)
        selected -> if (theme.isDark) Color(0xFF1A2330) else Color(0xFFF3F8FF)
        else -> TgElevated
    }
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .scale(scale.value)
            .clip(shape)
            .background(background)
            .border(1.5.dp, border.value, shape)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(horizontal = 12.dp, vertical = 14.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .size(112.dp)
                .clip(CircleShape)
                .background(if (theme.isDark) Color.White.copy(alpha = 0.04f) else Color(0xFFF0F3F8)),
            contentAlignment = Alignment.Center,
        ) {
            // Each card previews its own frame on the user's avatar, whichever frame is currently
            // selected.
            AvatarBubble(
                title = userName,
                avatarColor = brandColor,
                size = 78.dp,
                photoUrl = initials,
                premiumColorId = frame.id,
                premiumFrameUrl = frame.imageUrl.takeIf { it.isNotBlank() },
                frameScale = 1.26f,
            )
        }
        Spacer(modifier = Modifier.height(12.dp))
        Text(
            text = frame.label,
            color = TgText,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier = Modifier.height(10.dp))
        val buttonInteraction = remember { MutableInteractionSource() }
        // The button is disabled while busy, which blocks repeated taps during a running action.
        // It is also disabled when the frame is installed, where its label only reports that
        // state.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(38.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(
                    when {
                        // The background follows the same installed, then canBuy, order as the
                        // text color below, so fill and text always match.
                        installed -> Color(0xFF2EE59D).copy(alpha = 0.16f)
                        canBuy -> brandColor
                        theme.isDark -> Color.White.copy(alpha = 0.08f)
                        else -> Color(0xFFE8EEF7)
                    },
                )
                .clickable(
                    interactionSource = buttonInteraction,
                    indication = null,
                    enabled = !busy && !installed,
                    // The action button also selects the card.
                    onClick = {
                        onClick()
                        onAction()
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The spinner color contrasts with the fill: white on the accent button, accent on the
            // neutral one.
            if (busy) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = if (canBuy) Color.White else brandColor,
                    strokeWidth = 2.dp,
                )
            } else {
                Text(
                    text = buttonText,
                    color = when {
                        installed -> Color(0xFF1DBF73)
                        canBuy -> Color.White
                        else -> TgText
                    },
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

@Composable
private fun TwinsBalanceChip(amount: Double) {
    // A 999 dp corner radius is clamped to half the chip's height, which gives a pill shape at any
    // size.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(brandColor.copy(alpha = 0.12f))
            .padding(horizontal = 10.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(5.dp),
    ) {
        // Color.Unspecified leaves the drawable's own colors untouched instead of tinting it.
        Icon(
            painter = painterResource(id = R.drawable.ic_cloud_currency),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Color.Unspecified,
        )
        Text(
            text = formatTwins(amount),
            color = brandColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

// Negative amounts are shown as zero.
fun formatTwins(value: Double): String {
    // Clamping first means the checks below only ever see values of 0 or more, for example -3.0
    // becomes 0.0 and prints "0".
    val normalized = value.coerceAtLeast(0.0)
    // Whole amounts take the integer path, so 12.0 prints as "12" rather than "12.0".
    return if (normalized % 1.0 == 0.0) {
        normalized.toInt().toString()
    } else {
        // Fractional amounts are rounded to a whole number, for example 12.4 gives "12" and 12.6
        // gives "13". Locale.US keeps the digit format the same on every device locale.
        String.format(Locale.US, "%.0f", normalized)
    }
}
