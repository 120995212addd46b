/*
 * Renders a gift shop in Compose, where the user picks a gift for another user or for themselves,
 * confirms it in a bottom sheet and sends it through TwintyApi. GiftMarketplaceScreen first fills
 * its state from in-memory caches (GiftCache, PeerHolder, UserCache, PremiumPlansCache). A
 * LaunchedEffect then refreshes the shop, balance and premium flag, and, for another recipient,
 * the premium plans and profile. The gifts are filtered by the chosen rarity, sorted and laid out
 * in a three-column grid of GiftShopCard. Tapping a card opens the wallet when the balance is
 * short, or otherwise opens GiftSendConfirmSheet. Confirming calls sendGift, stores the balance
 * the server returns and applies advanceStock to the local list. When gifting another user and
 * hasPremium is false, a section of premium plan cards sits above the grid, with discounts and
 * twin prices worked out from the plan list.
 */
@file:JvmName("GiftCardKt")
package app.ui.gifts

import android.widget.Toast
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import api.Gift
import app.api.PremiumPlan
import api.TwintyApi
import coil.compose.AsyncImage
import coil.request.ImageRequest
import app.ui.components.AvatarBubble
import app.ui.components.TwinsIcon
import kotlinx.coroutines.launch
import app.chat.PlanStore as PremiumPlansCache
import profile.UserCache
import session.PeerHolder
import app.chat.GiftCache
import app.ui.theme.Brand as accentColor
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * Mirrors one sale on the local copy after a successful send, so the card updates without
 * refetching the shop. With a cap, remaining 3 becomes sold+1 and remaining 2, still available.
 * Remaining 1 becomes 0 and available turns false. A remaining of 0 stays at 0 because of the
 * clamp. A null remaining is treated as unlimited, so only sold is incremented and available is
 * left as it was.
 */
private fun advanceStock(gift: Gift): Gift {
    val cap = gift.remaining
    return if (cap != null) {
        val rem = (cap - 1).coerceAtLeast(0)
        gift.copy(sold = gift.sold + 1, available = rem > 0, remaining = rem)
    } else {
        gift.copy(sold = gift.sold + 1)
    }
}

/**
 * Formats a ruble amount with a space as the thousands separator. Values within 0.001 of a whole
 * number print as integers, for example 1490.0 → "1 490 ₽". NaN or infinite input gives "0 ₽"
 * instead of a formatting error.
 */
private fun formatRubles(value: Double): String {
    if (value.isInfinite() || value.isNaN()) return "0 ₽"
    val l = value.toLong()
    return if (abs(value - l) < 0.001) {
        String.format(Locale.US, "%,d", l).replace(',', ' ') + " ₽"
    } else {
        // The order of the replacements matters: grouping commas become spaces first, and only
        // then does the decimal point become a comma, so 1234.5 → "1,234.50" → "1 234.50" → "1
        // 234,50 ₽". Swapping the two calls would turn every comma into a space.
        String.format(Locale.US, "%,.2f", value).replace(",", " ").replace(".", ",") + " ₽"
    }
}

/**
 * Formats twin amounts without grouping. Whole values print plainly, for example 1500.0 → "1500".
 * Other values get two decimals with trailing zeros and the dot trimmed, so 12.5 → "12.50" →
 * "12.5". NaN or infinity gives "0".
 */
private fun formatTwinCount(value: Double): String {
    if (value.isInfinite() || value.isNaN()) return "0"
    val l = value.toLong()
    return if (abs(value - l) < 0.001) {
        l.toString()
    } else {
        // The zero trim stops at the dot, so integer zeros survive. For example, 10.004 → "10.00"
        // → "10." → "10".
        String.format(Locale.US, "%.2f", value).trimEnd('0').trimEnd('.')
    }
}

/**
 * The checks run in a fixed order. Unavailable always wins over any count, and a null remaining
 * means unlimited. A positive count is shown with space grouping, so 1200 → "Осталось 1 200 шт.".
 * A zero or negative count while available is still true also falls back to the out-of-stock text.
 */
private fun stockLabel(gift: Gift): String {
    if (!gift.available) return "Нет в наличии"
    val cap = gift.remaining ?: return "Безлимит"
    return if (cap > 0) {
        "Осталось ${String.format(Locale.US, "%,d", cap).replace(',', ' ')} шт."
    } else {
        "Нет в наличии"
    }
}

/**
 * Dark theme colours shared by the composables below. secondaryTextColor is internal, so other
 * files in the module can use it too.
 */
private val screenBackgroundColor = Color(0xFF000000)
private val cardBackgroundColor = Color(0xFF1C1C1E)
internal val secondaryTextColor = Color(0xFF8E8E93)
private val goldColor = Color(0xFFFFB340)
private val discountBadgeColor = Color(0xFF8B5CF6)

/**
 * Each pair maps a rarity key to a chip label, and a null key means no filter. "collectible" is
 * not compared as a rarity value: filteredGifts treats it as every gift whose rarity is not
 * "common". The screen maps the null key to "" before handing the list to the header.
 */
val rarityFilters: List<Pair<String?, String>> = listOf(
    null to "Все",
    "collectible" to "Коллекционные",
    "common" to "Обычные",
    "uncommon" to "Необычные",
    "rare" to "Редкие",
    "epic" to "Эпические",
    "legendary" to "Легендарные",
)

/**
 * A self-purchase offers only the "all" and "collectible" chips.
 */
private val selfPurchaseRarityFilters: List<Pair<String?, String>> = listOf(
    null to "Все",
    "collectible" to "Коллекционные",
)

/**
 * Draws the recipient's avatar over a pulsing gold halo, with twin icons orbiting around it. One
 * infinite transition drives three values. orbit turns 0→360 over 14 s, and orbit2 turns 360→0
 * over 9 s, so the two groups of stars circle in opposite directions. twinkle swings between 0.35
 * and 1 every 0.7 s and drives the halo alpha and each star's glow.
 */
@Composable
private fun GiftAvatarWithStars(
    name: String,
    avatarUrl: String?,
) {
    val transition = rememberInfiniteTransition(label = "giftStars")
    val orbit by transition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(14000, easing = LinearEasing), RepeatMode.Restart),
        label = "orbit"
    )
    val twinkle by transition.animateFloat(
        initialValue = 0.35f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(700, easing = LinearEasing), RepeatMode.Reverse),
        label = "twinkle"
    )
    val orbit2 by transition.animateFloat(
        initialValue = 360f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(tween(9000, easing = LinearEasing), RepeatMode.Restart),
        label = "orbit2"
    )
    // The star list is remembered, so it is built once and not on every animation frame.
    val stars = remember {
        listOf(
            StarSpec(0f, 62f, 14f, false),
            StarSpec(40f, 70f, 10f, true),
            StarSpec(85f, 58f, 16f, false),
            StarSpec(130f, 72f, 11f, true),
            StarSpec(175f, 60f, 13f, false),
            StarSpec(220f, 68f, 9f, true),
            StarSpec(265f, 56f, 15f, false),
            StarSpec(310f, 74f, 12f, true),
            StarSpec(340f, 64f, 8f, false),
        )
    }
    Box(modifier = Modifier.size(168.dp), contentAlignment = Alignment.Center) {
        // The centre alpha of the halo is twinkle × 0.38, so it pulses between about 0.13 and
        // 0.38. The middle stop stays fixed at 0.12.
        Box(
            modifier = Modifier
                .size(128.dp)
                .background(
                    Brush.radialGradient(
                        listOf(
                            goldColor.copy(alpha = twinkle * 0.38f),
                            goldColor.copy(alpha = 0.12f),
                            Color.Transparent
                        )
                    ),
                    CircleShape
                )
        )
        // Stars circle the avatar on two orbits turning in opposite directions
        stars.forEachIndexed { index, star ->
            val rotation = if (star.useOrbit2) orbit2 else orbit
            // Each star's base angle is added to the current orbit angle. cos and sin then place
            // the star on a circle of radiusDp around the Box centre, which is the origin because
            // the Box centres its content. For example, 40° plus an orbit of 50° gives 90°: x≈0
            // and y=+radius, which is straight below the centre because y grows downward.
            val radians = Math.toRadians((star.angle + rotation).toDouble())
            // offset expects pixels as an IntOffset, so the dp radius is converted with the
            // current density.
            val radiusPx = with(LocalDensity.current) { star.radiusDp.dp.toPx() }
            val x = (cos(radians) * radiusPx).toFloat()
            val y = (sin(radians) * radiusPx).toFloat()
            // The index × 0.13 term shifts each star's phase so the stars don't pulse together.
            // The value wraps with % 1.2 and is then clamped to 0.25..1. For example, at twinkle
            // 0.35, index 5 gives 0.65+0.35 = 1.0, while index 7 gives 1.26 % 1.2 = 0.06, which is
            // clamped to 0.25.
            val glow = ((index * 0.13f + twinkle) % 1.2f).coerceIn(0.25f, 1f)
            TwinsIcon(
                Modifier
                    .offset { IntOffset(x.roundToInt(), y.roundToInt()) }
                    .graphicsLayer {
                        // glow both scales the icon here and is passed to TwinsIcon as its third
                        // argument. rotationZ spins each icon by the same angle as its orbit.
                        scaleX = glow
                        scaleY = glow
                        rotationZ = rotation
                    },
                star.sizeDp.dp,
                glow
            )
        }
        // AvatarBubble is the last child of the Box, so it draws above the halo and every star.
        AvatarBubble(name, accentColor, 88.dp, avatarUrl = avatarUrl)
    }
}

/**
 * onGiftSent receives the sent gift and the balance the server returned. onOpenPremium receives
 * the recipient id, the shown username, and either a chosen plan or null for the "more about
 * Premium" link.
 */
@Composable
fun GiftMarketplaceScreen(
    recipientId: Int,
    recipientUsername: String,
    recipientDisplayName: String = "",
    recipientAvatarUrl: String? = null,
    isSelfPurchase: Boolean,
    twintyApi: TwintyApi,
    myDisplayName: String = "",
    myUsername: String = "",
    myAvatarUrl: String? = null,
    onBack: () -> Unit,
    onGiftSent: (Gift, Double) -> Unit = { _, _ -> },
    onOpenPremium: (Int, String, PremiumPlan?) -> Unit = { _, _, _ -> },
    onOpenWallet: () -> Unit = {},
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The shop snapshot is read once. When it exists, the screen starts with its gifts, balance
    // and premium flag, and skips the skeleton because isLoading starts false.
    val cachedShop = remember { GiftCache.snapshot() }
    // PeerHolder.current is used only when its id matches this recipient. The value is keyed on
    // recipientId, so it is re-read when the recipient changes.
    val cachedPeer = remember(recipientId) { PeerHolder.current?.takeIf { it.id == recipientId } }
    val cachedProfile = remember(recipientId) { UserCache.get(recipientId) }

    var isLoading by remember { mutableStateOf(cachedShop == null) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var userBalance by remember { mutableDoubleStateOf(cachedShop?.balance ?: 0.0) }
    var hasPremium by remember { mutableStateOf(cachedShop != null && cachedShop.hasPremium) }
    var gifts by remember { mutableStateOf<List<Gift>>(cachedShop?.gifts ?: emptyList()) }
    // Plans come from the cache only when gifting someone else, since a self-purchase never shows
    // the premium section. premiumPlansLoaded starts true for a self-purchase or when the cache
    // already holds plans, so the placeholder appears only when neither is the case.
    var premiumPlans by remember {
        mutableStateOf<List<PremiumPlan>>(if (!isSelfPurchase) PremiumPlansCache.plans() else emptyList())
    }
    var premiumPlansLoaded by remember {
        mutableStateOf(isSelfPurchase || PremiumPlansCache.plans().isNotEmpty())
    }
    // "" is the "Все" chip of the header (GiftSectionHeader): no filter.
    val selectedRarityState = remember { mutableStateOf<String?>("") }
    val selectedRarity by selectedRarityState
    var sendingGiftId by remember { mutableStateOf<Int?>(null) }
    var sendConfirmGift by remember { mutableStateOf<Gift?>(null) }
    var sendAnonymously by remember { mutableStateOf(false) }

    // The avatar is resolved in order: a non-blank explicit URL first, then the user's own URL for
    // a self-purchase. For another user it falls back to the cached peer's non-blank URL and then
    // the cached profile's URL.
    val resolvedAvatarUrl: String? = if (isSelfPurchase) {
        recipientAvatarUrl?.takeIf { !it.isBlank() } ?: myAvatarUrl
    } else {
        recipientAvatarUrl?.takeIf { !it.isBlank() }
            ?: cachedPeer?.avatarUrl?.takeIf { !it.isBlank() }
            ?: cachedProfile?.avatarUrl
    }

    // The name falls back through the display names (parameter, peer, profile) and then the
    // usernames (parameter, peer, profile), each with "@" stripped. For another user it can end up
    // blank. For a self-purchase it ends at "Вы".
    val resolvedName: String = if (isSelfPurchase) {
        recipientDisplayName.ifBlank { myDisplayName }.ifBlank { myUsername }.ifBlank { "Вы" }
    } else {
        recipientDisplayName.ifBlank { cachedPeer?.displayName ?: "" }
            .ifBlank { cachedProfile?.displayName ?: "" }
            .ifBlank { recipientUsername.removePrefix("@") }
            .ifBlank { cachedPeer?.username?.removePrefix("@") ?: "" }
            .ifBlank { cachedProfile?.username?.removePrefix("@") ?: "" }
    }

    // The fallback result is trimmed before the "@" is removed, so " @bob" becomes "bob".
    val resolvedUsername: String = if (isSelfPurchase) {
        recipientUsername.ifBlank { myUsername }
    } else {
        recipientUsername.ifBlank { cachedPeer?.username ?: "" }
            .ifBlank { cachedProfile?.username ?: "" }
    }.trim().removePrefix("@")

    // The shown values start from the resolved ones and are re-created when the recipient or the
    // resolved value changes. The profile fetch later fills them only while they are still blank
    // or null, so it never overwrites cached data.
    var shownName by remember(recipientId, resolvedName) { mutableStateOf(resolvedName) }
    var shownAvatarUrl by remember(recipientId, resolvedAvatarUrl) { mutableStateOf(resolvedAvatarUrl) }
    var shownUsername by remember(recipientId, resolvedUsername) { mutableStateOf(resolvedUsername) }

    // This effect restarts when recipientId or isSelfPurchase changes. The skeleton is shown only
    // if no gifts are present yet; otherwise the cached list stays visible while refreshing. The
    // calls run one after another: shop, then plans, then profile. If plans or the profile fail
    // after the shop succeeded, the gifts are already updated and errorMessage is set, but the
    // grid still shows because the error view needs an empty list. If the plans fail,
    // premiumPlansLoaded stays false.
    LaunchedEffect(recipientId, isSelfPurchase) {
        if (gifts.isEmpty()) isLoading = true
        errorMessage = null
        try {
            val shop = twintyApi.getGiftShop()
            gifts = shop.gifts
            userBalance = shop.balance
            hasPremium = shop.hasPremium
            if (!isSelfPurchase) {
                premiumPlans = twintyApi.getPremiumPlans()
                premiumPlansLoaded = true
                twintyApi.getUserProfile(recipientId)?.let { profile ->
                    if (shownName.isBlank()) shownName = profile.displayName ?: ""
                    if (shownUsername.isBlank()) shownUsername = profile.username?.removePrefix("@") ?: ""
                    if (shownAvatarUrl == null) shownAvatarUrl = profile.avatarUrl
                }
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so that a key change or leaving composition stops the
            // coroutine instead of showing it as an error.
            if (e is CancellationException) throw e
            errorMessage = e.message ?: "Ошибка"
        } finally {
            // The finally block clears loading on success, on failure and on cancellation alike.
            isLoading = false
        }
    }

    // The remember initialisers above run only once. This effect therefore clears the plans and
    // marks them loaded whenever the screen is, or becomes, a self-purchase.
    LaunchedEffect(recipientId, isSelfPurchase) {
        if (isSelfPurchase) {
            premiumPlans = emptyList()
            premiumPlansLoaded = true
        }
    }

    val displayedRarities = if (isSelfPurchase) selfPurchaseRarityFilters else rarityFilters

    // The result is recomputed only when gifts or the selection changes. "collectible" keeps every
    // gift whose rarity is not "common", and other keys match the rarity ignoring case. In the
    // sort, false < true on !available puts available gifts first, then by ascending price, with
    // id as a tie-breaker for a stable order. For example, a cheap sold-out gift sorts after an
    // expensive available one.
    val filteredGifts = remember(gifts, selectedRarity) {
        when (val r = selectedRarity) {
            null, "" -> gifts
            "collectible" -> gifts.filter { it.rarity != "common" }
            else -> gifts.filter { it.rarity.equals(r, ignoreCase = true) }
        }.sortedWith(compareBy<Gift> { !it.available }.thenBy { it.price }.thenBy { it.id })
    }

    // The label falls back from shownName to shownUsername, then to "вы" or "пользователь". It is
    // used in the header, the premium texts and the confirm sheet.
    val recipientLabel = shownName.ifBlank {
        shownUsername.ifBlank { if (isSelfPurchase) "вы" else "пользователь" }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(screenBackgroundColor)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 4.dp, vertical = 4.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack) {
                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = Color.White)
                }
                Spacer(Modifier.weight(1f))
                Column(
                    modifier = Modifier.padding(end = 12.dp),
                    horizontalAlignment = Alignment.End
                ) {
                    Text(text = "Баланс", color = secondaryTextColor, fontSize = 11.sp)
                    // Tapping the balance opens the wallet.
                    Row(
                        modifier = Modifier.clickable(onClick = onOpenWallet),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        TwinsIcon(size = 16.dp)
                        Spacer(Modifier.width(4.dp))
                        Text(
                            text = formatTwinCount(userBalance),
                            color = Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 2.dp, bottom = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                GiftAvatarWithStars(if (recipientLabel.isBlank()) "U" else recipientLabel, shownAvatarUrl)
            }
        }

        // Exactly one body is chosen, in this order. The skeleton shows while loading with no
        // gifts. The error text and retry show when the request failed and there are still no
        // gifts. Otherwise the grid shows, including when a refresh failed over cached gifts.
        if (isLoading && gifts.isEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding()
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                if (!isSelfPurchase) {
                    PremiumGiftSectionPlaceholder(recipientLabel)
                    Spacer(Modifier.height(8.dp))
                }
                // A 3×3 block of empty tiles at aspect ratio 0.78 stands in for gift cards. When
                // gifting another user, a premium placeholder goes above them.
                repeat(3) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        repeat(3) {
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .aspectRatio(0.78f)
                                    .clip(RoundedCornerShape(18.dp))
                                    .background(Color.White.copy(alpha = 0.06f))
                            )
                        }
                    }
                }
            }
        } else if (errorMessage != null && gifts.isEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = errorMessage ?: "Ошибка",
                    color = secondaryTextColor,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(12.dp))
                // The retry repeats the effect's sequence step for step, so any change to the
                // loading logic must be made in both places. It runs in the remembered composition
                // scope, so leaving the screen cancels it.
                TextButton(
                    onClick = {
                        scope.launch {
                            if (gifts.isEmpty()) isLoading = true
                            errorMessage = null
                            try {
                                val shop = twintyApi.getGiftShop()
                                gifts = shop.gifts
                                userBalance = shop.balance
                                hasPremium = shop.hasPremium
                                if (!isSelfPurchase) {
                                    premiumPlans = twintyApi.getPremiumPlans()
                                    premiumPlansLoaded = true
                                    twintyApi.getUserProfile(recipientId)?.let { profile ->
                                        if (shownName.isBlank()) shownName = profile.displayName ?: ""
                                        if (shownUsername.isBlank()) {
                                            shownUsername = profile.username?.removePrefix("@") ?: ""
                                        }
                                        if (shownAvatarUrl == null) shownAvatarUrl = profile.avatarUrl
                                    }
                                }
                            } catch (e: Exception) {
                                if (e is CancellationException) throw e
                                errorMessage = e.message ?: "Ошибка"
                            } finally {
                                isLoading = false
                            }
                        }
                    }
                ) {
                    Text(text = "Повторить", color = goldColor)
                }
            }
        } else {
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding(),
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // This row spans all three columns and appears only when gifting another user
                // while hasPremium is false. The placeholder is used until plans are loaded or at
                // least one plan is cached.
                if (!isSelfPurchase && !hasPremium) {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        if (!premiumPlansLoaded && premiumPlans.isEmpty()) {
                            PremiumGiftSectionPlaceholder(recipientLabel)
                        } else {
                            PremiumGiftSection(
                                displayName = recipientLabel,
                                premiumPlans = premiumPlans,
                                onSelectPlan = { plan -> onOpenPremium(recipientId, shownUsername, plan) },
                                onOpenPremium = { onOpenPremium(recipientId, shownUsername, null) },
                            )
                        }
                    }
                }
                // The header gets the rarity list with null keys mapped to "" to match the initial
                // selection, plus the shared selection state. Its Content() is then rendered in a
                // full-width row.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    GiftSectionHeader(isSelfPurchase, recipientLabel, displayedRarities.map { (it.first ?: "") to it.second }, selectedRarityState).run { Content() }
                }
                // Items are keyed by gift id, so cards keep their identity across stock updates
                // and filter changes. A tap opens the wallet when the balance is below the price,
                // and otherwise opens the confirm sheet. The card itself ignores taps while the
                // gift is unavailable or being sent.
                items(filteredGifts, key = { it.id }) { gift ->
                    GiftShopCard(
                        gift = gift,
                        isSending = sendingGiftId == gift.id,
                        onSend = {
                            if (userBalance < gift.price) {
                                onOpenWallet()
                            } else {
                                sendConfirmGift = gift
                            }
                        },
                    )
                }
            }
        }
    }

    // Copying the delegated var into a local val lets the null check smart-cast it.
    val confirmGift = sendConfirmGift
    if (confirmGift != null) {
        // Prefer the current list entry so stock changes show up in the sheet
        val gift = gifts.firstOrNull { it.id == confirmGift.id } ?: confirmGift
        // The sender name shown in the sheet falls back from display name to username to "Вы".
        val senderName = myDisplayName.ifBlank { myUsername }.ifBlank { "Вы" }
        GiftSendConfirmSheet(
            gift = gift,
            userBalance = userBalance,
            isSelfPurchase = isSelfPurchase,
            recipientName = recipientLabel,
            senderName = senderName,
            myUsername = myUsername,
            myAvatarUrl = myAvatarUrl,
            isAnonymous = sendAnonymously,
            onAnonymousChange = { sendAnonymously = it },
            isSending = sendingGiftId == gift.id,
            onDismiss = {
                if (sendingGiftId == null) {
                    // While a send is in flight, dismissal is ignored. sendConfirmGift stays set,
                    // so the sheet remains in composition until the request ends.
                    sendConfirmGift = null
                }
            },
            onConfirm = {
                scope.launch {
                    // Setting the id shows the card spinner, disables the sheet controls and
                    // blocks dismissal. On success, the server's balance replaces the local one,
                    // the gift's stock is advanced, the sheet closes and the callback runs. On
                    // failure, a toast shows the message and the sheet stays open for another
                    // attempt. The finally block clears the id in every case.
                    sendingGiftId = gift.id
                    try {
                        val newBalance = twintyApi.sendGift(recipientId, gift.id)
                        userBalance = newBalance
                        // Only the sent gift is replaced. Assigning a new list changes the gifts
                        // key, so filteredGifts is recomputed.
                        gifts = gifts.map { if (it.id == gift.id) advanceStock(it) else it }
                        sendConfirmGift = null
                        onGiftSent(gift, newBalance)
                    } catch (e: Exception) {
                        if (e is CancellationException) throw e
                        Toast.makeText(context, e.message ?: "Ошибка", Toast.LENGTH_SHORT).show()
                    } finally {
                        sendingGiftId = null
                    }
                }
            },
        )
    }
}

/**
 * A bottom sheet that confirms one gift. skipPartiallyExpanded makes it open fully straight away.
 * The sheet holds no state of its own: anonymity, the sending flag and dismissal all come from the
 * caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun GiftSendConfirmSheet(
    gift: Gift,
    userBalance: Double,
    isSelfPurchase: Boolean,
    recipientName: String,
    senderName: String,
    myUsername: String,
    myAvatarUrl: String?,
    isAnonymous: Boolean,
    onAnonymousChange: (Boolean) -> Unit,
    isSending: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    val context = LocalContext.current
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val priceText = formatTwinCount(gift.price)

    // The gifter label is "Аноним" when anonymous, else the sender name, else the username without
    // "@", else "Вы".
    val gifterLabel = if (isAnonymous) {
        "Аноним"
    } else if (senderName.isBlank()) {
        myUsername.removePrefix("@").let { if (it.isBlank()) "Вы" else it }
    } else {
        senderName
    }

    // A self-purchase gets its own wording. Otherwise the message names the gifter label, so
    // toggling anonymity changes the text shown.
    val confirmMessage = if (isSelfPurchase) {
        "Вы отправляете себе подарок стоимостью $priceText твинов"
    } else {
        "$gifterLabel отправил(а) Вам подарок стоимостью $priceText твинов"
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = Color(0xFF1C1C1E),
        dragHandle = {
            Box(
                modifier = Modifier
                    .padding(vertical = 10.dp)
                    .size(width = 36.dp, height = 4.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(Color.White.copy(alpha = 0.3f))
            )
        },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AsyncImage(
                model = ImageRequest.Builder(context).data(gift.imageUrl).crossfade(true).build(),
                contentDescription = gift.name,
                modifier = Modifier.size(96.dp),
                contentScale = ContentScale.Fit,
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = recipientName,
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(Modifier.height(6.dp))
            Text(
                text = confirmMessage,
                color = secondaryTextColor,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
            // The anonymity row appears only when gifting another user. An anonymous gift drops
            // the avatar URL, and the switch is locked while sending.
            if (!isSelfPurchase) {
                Spacer(Modifier.height(12.dp))
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    AvatarBubble(gifterLabel, accentColor, 32.dp, avatarUrl = if (isAnonymous) null else myAvatarUrl)
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = gifterLabel,
                        modifier = Modifier.weight(1f),
                        color = Color.White,
                        fontSize = 14.sp,
                    )
                    Switch(checked = isAnonymous, onCheckedChange = onAnonymousChange, enabled = !isSending)
                }
            }
            Spacer(Modifier.height(16.dp))
            // The button is disabled while sending or when the balance is below the price. While
            // sending, it shows a spinner in place of the price.
            Button(
                onClick = onConfirm,
                modifier = Modifier.fillMaxWidth(),
                enabled = !isSending && userBalance >= gift.price,
            ) {
                if (isSending) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = Color.White,
                        strokeWidth = 2.dp,
                    )
                } else {
                    TwinsIcon(size = 16.dp)
                    Spacer(Modifier.width(6.dp))
                    Text(text = priceText)
                }
            }
        }
    }
}

/**
 * A single grid tile. The rarity picks a colour palette, with "common" and any unknown value
 * falling to grey. The tile shows the image or a fallback icon, a rarity chip, the price, a stock
 * label and, for limited gifts in stock, a sold-progress bar.
 */
@Composable
private fun GiftShopCard(
    gift: Gift,
    isSending: Boolean,
    onSend: () -> Unit,
) {
    val context = LocalContext.current
    val palette = when (gift.rarity) {
        "legendary" -> RarityPalette(Color(0x40FBBF24), Color(0xFFFBBF24), Color(0x8CF59E0B))
        "uncommon" -> RarityPalette(Color(0x3322C55E), Color(0xFF4ADE80), Color(0x7322C55E))
        "epic" -> RarityPalette(Color(0x38A855F7), Color(0xFFC084FC), Color(0x73A855F7))
        "rare" -> RarityPalette(Color(0x383B82F6), Color(0xFF60A5FA), Color(0x733B82F6))
        else -> RarityPalette(Color(0x3894A3B8), Color(0xFF94A3B8), Color(0x7394A3B8))
    }
    // A gift counts as limited only when it has a remaining count and a positive totalSupply. A
    // null totalSupply counts as 0, so such a gift is styled as unlimited.
    val isLimited = gift.remaining != null && (gift.totalSupply ?: 0) > 0

    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(16.dp))
            .background(cardBackgroundColor)
            .border(1.dp, palette.border.copy(alpha = 0.35f), RoundedCornerShape(16.dp))
            .then(if (!gift.available) Modifier.alpha(0.72f) else Modifier)
            .clickable(enabled = !isSending && gift.available, onClick = onSend)
            .padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(RoundedCornerShape(12.dp))
                .background(Color(0xFF111113)),
            contentAlignment = Alignment.Center
        ) {
            val imageUrl = gift.imageUrl
            // A null or blank URL falls back to a gift icon in the palette's accent colour. The
            // memory-cache key comes from GiftCache.imageCacheKey(url), so Coil looks the image up
            // under that key instead of its default.
            if (imageUrl != null && !imageUrl.isBlank()) {
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(imageUrl)
                        .crossfade(true)
                        .memoryCacheKey(GiftCache.imageCacheKey(imageUrl))
                        .build(),
                    contentDescription = gift.name,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(8.dp),
                    contentScale = ContentScale.Fit,
                )
            } else {
                Icon(
                    imageVector = Icons.Filled.CardGiftcard,
                    contentDescription = null,
                    modifier = Modifier.size(36.dp),
                    tint = palette.accent,
                )
            }
            // A dark strip along the bottom of the image marks the gift as sold out.
            if (!gift.available) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(Color.Black.copy(alpha = 0.72f))
                        .padding(horizontal = 6.dp, vertical = 5.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "Нет в наличии",
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
            // The spinner draws over the image while this gift's send is in flight.
            if (isSending) {
                CircularProgressIndicator(
                    modifier = Modifier.size(22.dp),
                    color = goldColor,
                    strokeWidth = 2.dp,
                )
            }
        }
        Spacer(Modifier.height(6.dp))
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(palette.background)
                .border(1.dp, palette.border.copy(alpha = 0.55f), RoundedCornerShape(20.dp))
                .padding(horizontal = 8.dp, vertical = 3.dp)
        ) {
            // The chip text falls back from rarityName to the raw rarity, then to "Обычный".
            val rarityLabel = gift.rarityName.ifBlank { gift.rarity }
            Text(
                text = if (rarityLabel.isBlank()) "Обычный" else rarityLabel,
                color = palette.accent,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        Spacer(Modifier.height(6.dp))
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xFF2C2C2E))
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TwinsIcon(size = 12.dp)
            Spacer(Modifier.width(3.dp))
            Text(
                text = formatTwinCount(gift.price),
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Spacer(Modifier.height(4.dp))
        Text(
            text = stockLabel(gift),
            modifier = Modifier.fillMaxWidth(),
            color = if (!gift.available) Color(0xFFFF8A80) else if (isLimited) Color(0xFFFFB74D) else secondaryTextColor,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
        )
        // The bar appears only for limited gifts still in stock. sold is clamped to 0..total so
        // that odd server counts cannot push it outside the bar.
        if (isLimited && gift.available) {
            val total = gift.totalSupply ?: 1
            Spacer(Modifier.height(5.dp))
            GiftStockProgressBar(
                sold = gift.sold.coerceIn(0, total),
                total = total,
                modifier = Modifier.fillMaxWidth(0.9f),
            )
        }
    }
}

@Composable
private fun GiftStockProgressBar(
    sold: Int,
    total: Int,
    modifier: Modifier = Modifier,
) {
    // progress is the sold fraction clamped to 0..1, with 0 when total is not positive. For
    // example, 75 of 100 gives 0.75 in amber, and 100 of 100 gives 1.0, which turns red.
    val progress = if (total > 0) (sold.toFloat() / total).coerceIn(0f, 1f) else 0f
    Box(
        modifier = modifier
            .height(4.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(Color.White.copy(alpha = 0.12f))
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(progress)
                .height(4.dp)
                .background(if (progress >= 1f) Color(0xFFFF5252) else Color(0xFFFFB74D))
        )
    }
}

/**
 * The first plan's price is used as the per-month reference, with 299.0 when the list is empty.
 * Each card's discount is worked out against that price times the plan's months.
 */
@Composable
private fun PremiumGiftSection(
    displayName: String,
    premiumPlans: List<PremiumPlan>,
    onSelectPlan: (PremiumPlan) -> Unit,
    onOpenPremium: () -> Unit,
) {
    val monthlyPrice = premiumPlans.firstOrNull()?.price ?: 299.0
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Подарить Premium",
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = buildAnnotatedString {
                append("Подарите ")
                withStyle(SpanStyle(color = Color.White, fontWeight = FontWeight.Bold)) {
                    append(displayName)
                }
                append(" доступ к эксклюзивным функциям Twinty. ")
            },
            color = secondaryTextColor,
            fontSize = 14.sp,
            lineHeight = 19.sp,
        )
        Text(
            text = "Подробнее о Premium ›",
            modifier = Modifier
                .padding(top = 2.dp)
                .clickable(onClick = onOpenPremium),
            color = accentColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
        Spacer(Modifier.height(16.dp))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            items(premiumPlans) { plan ->
                val fullPrice = monthlyPrice * plan.months
                // The discount is round((1 − price ÷ (monthly × months)) × 100). With a 299
                // reference, a 12-month plan at 2490 gives 2490 ÷ 3588 ≈ 0.694, so 31%. A plan
                // equal to the reference gives 0, and the ribbon appears only for positive values.
                // A non-positive full price yields null, so there is no division by zero.
                val discount = if (fullPrice > 0.0) ((1.0 - plan.price / fullPrice) * 100).roundToInt() else null
                PremiumPlanCard(
                    plan = plan,
                    iconRes = plan.iconRes,
                    discountPercent = discount,
                    onClick = { onSelectPlan(plan) },
                )
            }
        }
    }
}

/**
 * Shown while plans load. It repeats the section header and draws three empty cards of the same
 * 148 dp width as the real plan cards, so the layout doesn't jump. A blank name becomes
 * "пользователю".
 */
@Composable
private fun PremiumGiftSectionPlaceholder(displayName: String) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Подарить Premium",
            color = Color.White,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = buildAnnotatedString {
                append("Подарите ")
                withStyle(SpanStyle(color = Color.White, fontWeight = FontWeight.Bold)) {
                    append(if (displayName.isBlank()) "пользователю" else displayName)
                }
                append(" доступ к эксклюзивным функциям Twinty. ")
            },
            color = secondaryTextColor,
            fontSize = 14.sp,
            lineHeight = 19.sp,
        )
        Spacer(Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
            repeat(3) {
                Box(
                    modifier = Modifier
                        .width(148.dp)
                        .height(196.dp)
                        .clip(RoundedCornerShape(20.dp))
                        .background(cardBackgroundColor.copy(alpha = 0.65f))
                )
            }
        }
    }
}

/**
 * A clickable plan card. It shows the drawable iconRes, the title, the ruble price, a derived twin
 * price and, when the discount is positive, a diagonal discount ribbon.
 */
@Composable
private fun PremiumPlanCard(
    plan: PremiumPlan,
    iconRes: Int,
    discountPercent: Int?,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .width(148.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(cardBackgroundColor)
            .clickable(onClick = onClick)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 14.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(72.dp),
                contentScale = ContentScale.Fit,
            )
            Spacer(Modifier.height(12.dp))
            Text(
                text = plan.title,
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(Modifier.height(12.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(accentColor)
                    .padding(vertical = 9.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = formatRubles(plan.price),
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                )
            }
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = "или ", color = secondaryTextColor, fontSize = 12.sp)
                TwinsIcon(size = 13.dp)
                Spacer(Modifier.width(3.dp))
                // Twin price: 3.2 twins per ruble, at least 100, rounded to the nearest 50
                var twinPrice = (plan.price * 3.2).roundToInt()
                if (twinPrice < 100) {
                    twinPrice = 100
                }
                // Adding 25 before the integer division by 50 rounds to the nearest multiple of
                // 50, with ties going up. For example, 299 ₽ → 956.8 → 957 → 982 → 950. The floor
                // of 100 turns any small price into 125 → 100.
                twinPrice += 25
                Text(
                    text = (twinPrice / 50 * 50).toString(),
                    color = goldColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
        // The ribbon is shown only for a positive discount. wrapContentSize with unbounded lets
        // the 70×12 dp strip be larger than the space the card offers. The offset and the 45°
        // rotation lay it across the corner. The outer Box's rounded clip trims the ends that hang
        // past the card, and zIndex keeps the ribbon above the column.
        if (discountPercent != null && discountPercent > 0) {
            // Diagonal discount ribbon across the top-end corner
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .wrapContentSize(Alignment.TopEnd, unbounded = true)
                    .zIndex(2f)
                    .requiredWidth(70.dp)
                    .requiredHeight(12.dp)
                    .offset(19.dp, 13.dp)
                    .rotate(45f)
                    .background(discountBadgeColor),
                contentAlignment = Alignment.Center
            ) {
                // A typographic minus sign precedes the number, so 31 is shown as "−31%".
                Text(
                    text = "−$discountPercent%",
                    color = Color.White,
                    fontSize = 8.sp,
                    fontWeight = FontWeight.Bold,
                    lineHeight = 9.sp,
                    maxLines = 1,
                )
            }
        }
    }
}
