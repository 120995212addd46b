/*
 * Builds the confirmation sheet for sending a gift: a heading, a card previewing the gift, an
 * optional anonymity switch, a send button and a footer line. It holds no state of its own. The
 * gift, the sender, the balance, the price text and the `anonymous` and `sending` flags all come
 * from the caller, and taps go back through `onAnonymousChange`, `onSendClick` and `onViewClick`.
 * While `sending` is true, the view button, the switch and the send button are disabled, and a
 * spinner replaces the send label. `selfProfileMode` picks between two layouts: the self mode
 * hides the anonymity section and the footer.
 */
package app.ui.gifts

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import app.api.TwintyGiftCatalogItem
import app.core.AvatarUrls
import app.ui.components.AvatarBubble
import app.ui.components.TwinsIcon
import app.ui.theme.Brand as brandColor
import coil.compose.AsyncImage
import coil.request.ImageRequest
import java.util.Locale

/**
 * A private extension on `ColumnScope`, so it can only be called from inside a Column's content
 * lambda in this file. It redraws entirely from its parameters, so the caller must feed back any
 * change to `anonymous` or `sending` for the UI to follow.
 */
@Composable
private fun ColumnScope.GiftSendConfirmSheet(
    profileName: String,
    gift: TwintyGiftCatalogItem,
    selfProfileMode: Boolean,
    anonymous: Boolean,
    onAnonymousChange: (Boolean) -> Unit,
    senderName: String,
    senderAvatarVersion: String,
    twins: Double,
    sending: Boolean,
    subtitle: String,
    priceText: String,
    onSendClick: () -> Unit,
    onViewClick: () -> Unit,
) {
    // Read once in composable scope because `ImageRequest.Builder` below needs a Context.
    val context = LocalContext.current
    // `navigationBarsPadding` comes before the scroll, so the system bar inset stays fixed outside
    // the scrolling area. The bottom 20dp padding comes after `verticalScroll`, so it sits inside
    // the scrolled content and is reached only at the end.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(bottom = 20.dp),
    ) {
        // Fixed sheet heading.
        Text(
            text = "\u041e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u043f\u043e\u0434\u0430\u0440\u043e\u043a",
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
            color = Color.White,
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold,
        )

        // `clip` comes before `background` so the dark fill takes the rounded corners. The last
        // `padding(14.dp)` is inner spacing, applied after the fill.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .clip(RoundedCornerShape(22.dp))
                .background(Color(0xFF121214))
                .padding(14.dp),
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Caller-supplied subtitle, centred across the full card width.
                Text(
                    text = subtitle,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
                    color = TextSecondary,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(10.dp))
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(18.dp))
                        .background(Color(0xFF2A2A2E))
                        .padding(horizontal = 16.dp, vertical = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A fixed 120dp frame, so the layout does not shift between the image, the
                    // fallback icon and loading.
                    Box(
                        modifier = Modifier
                            .size(120.dp)
                            .clip(RoundedCornerShape(20.dp))
                            .background(Color(0xFF1A1A1D)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Copied into a local val so that, after the `isNullOrBlank` check, `url`
                        // is smart-cast to non-null for `data(url)`. A null, empty or
                        // whitespace-only URL falls through to the icon.
                        val url = gift.imageUrl
                        if (!url.isNullOrBlank()) {
                            // Loaded with crossfade under the memory-cache key that
                            // `AvatarUrls.cacheKey` derives from the URL, rather than the default
                            // key.
                            AsyncImage(
                                model = ImageRequest.Builder(context)
                                    .data(url)
                                    .crossfade(true)
                                    .memoryCacheKey(AvatarUrls.cacheKey(url))
                                    .build(),
                                contentDescription = gift.title,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(12.dp),
                                contentScale = ContentScale.Fit,
                            )
                        } else {
                            // Fallback shown when the gift has no usable image URL.
                            Icon(
                                imageVector = Icons.Filled.CardGiftcard,
                                contentDescription = null,
                                modifier = Modifier
                                    .size(48.dp),
                                tint = accentColor,
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(10.dp))
                    val giftTitle = gift.title
                    // A blank title, including whitespace-only, is replaced by a fixed fallback
                    // caption.
                    Text(
                        text = if (giftTitle.isBlank()) "\u041f\u043e\u0434\u0430\u0440\u043e\u043a" else giftTitle,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    )
                    val stockText = stockLabel(gift)
                    // Order decides precedence. Out of stock wins even when `remaining` is set:
                    // `inStock=false` with `remaining=5` is drawn in `0xFFFF8A80`. A limited gift
                    // that is still in stock gets `0xFFFFB74D`. Anything else uses
                    // `TextSecondary`.
                    val stockColor = when {
                        !gift.inStock -> Color(0xFFFF8A80)
                        gift.remaining != null -> Color(0xFFFFB74D)
                        else -> TextSecondary
                    }
                    Text(
                        text = stockText,
                        modifier = Modifier.padding(top = 4.dp),
                        color = stockColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                    )
                    // The counter and progress bar appear only for a positive cap. A null, zero or
                    // negative `quantityCap` skips both.
                    val cap = gift.quantityCap
                    if (cap != null && cap > 0) {
                        // Clamped into `0..cap`, so bad counts cannot push the bar past its ends:
                        // cap 100 with sold 130 gives 100, and sold -3 gives 0.
                        val sold = gift.quantitySold.coerceIn(0, cap)
                        // Prefers the `remaining` value given on the gift. Only when that is null
                        // is it derived as `cap - sold`, and it never drops below 0. For example,
                        // cap 1000 and sold 250 with no `remaining` gives 750.
                        val remaining2 = (gift.remaining ?: (cap - sold)).coerceAtLeast(0)
                        // Both numbers use US digit grouping with commas turned into spaces (12345
                        // becomes "12 345"), and are shown as remaining, then a fixed word, then
                        // cap.
                        Text(
                            text = "${String.format(Locale.US, "%,d", remaining2).replace(',', ' ')} \u0438\u0437 ${String.format(Locale.US, "%,d", cap).replace(',', ' ')}",
                            modifier = Modifier.padding(top = 2.dp),
                            color = TextSecondary,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center,
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // Receives the clamped `sold`, so the bar always gets a value between 0
                        // and `cap`, drawn at 70% of the card width.
                        showGiftStockProgressBarDefault(
                            sold = sold,
                            cap = cap,
                            modifier = Modifier.fillMaxWidth(0.7f),
                        )
                    }
                    Spacer(modifier = Modifier
                        .height(12.dp))
                    // Sender line: a fixed prefix, an optional avatar, then the name.
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(text = "\u041f\u043e\u0434\u0430\u0440\u043e\u043a \u043e\u0442 ", color = Color.White, fontSize = 14.sp)
                        // Anonymous mode only drops the avatar and its spacer here; the
                        // `senderName` text below is still shown.
                        if (!anonymous) {
                            AvatarBubble(
                                name = senderName,
                                color = brandColor,
                                size = 22.dp,
                                avatarUrl = senderAvatarVersion,
                            )
                            Spacer(modifier = Modifier.width(6.dp))
                        }
                        // Kept to one line with an ellipsis so a long name cannot wrap the row.
                        Text(
                            text       = senderName,
                            color      = Color.White,
                            fontSize   = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines   = 1,
                            overflow   = TextOverflow.Ellipsis,
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // One of two fixed notes, chosen by `selfProfileMode`.
                    Text(
                        text = if (selfProfileMode) {
                            "\u041f\u043e\u0434\u0430\u0440\u043e\u043a \u043f\u043e\u044f\u0432\u0438\u0442\u0441\u044f \u0432\u043e \u0432\u043a\u043b\u0430\u0434\u043a\u0435 \u00ab\u041f\u043e\u0434\u0430\u0440\u043a\u0438\u00bb \u0432\u0430\u0448\u0435\u0433\u043e \u043f\u0440\u043e\u0444\u0438\u043b\u044f."
                        } else {
                            "\u0412\u044b \u043c\u043e\u0436\u0435\u0442\u0435 \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u044d\u0442\u043e\u0442 \u043f\u043e\u0434\u0430\u0440\u043e\u043a \u0432 \u043f\u0440\u043e\u0444\u0438\u043b\u044c."
                        },
                        color = TextSecondary,
                        fontSize = 13.sp,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // `clickable` sits after `clip` and `background` so the ripple follows the
                    // rounded shape. The vertical padding comes after it, so the whole padded area
                    // is tappable. Disabled while sending.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color(0xFF3A3A3E))
                            .clickable(enabled = !sending, onClick = onViewClick)
                            .padding(vertical = 11.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text("\u041f\u043e\u0441\u043c\u043e\u0442\u0440\u0435\u0442\u044c", color = Color.White, fontWeight = FontWeight.Medium)
                    }
                }
            }
        }

        // The anonymity section is only built when not in self-profile mode. Even so, the
        // `anonymous` flag still controls the avatar shown above in either mode.
        if (!selfProfileMode) {
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // `weight(1f)` takes the spare row width, which pushes the switch to the end.
                Text(
                    text = "\u0421\u043a\u0440\u044b\u0442\u044c \u043c\u043e\u0451 \u0438\u043c\u044f",
                    modifier = Modifier.weight(1f),
                    color = Color.White,
                    fontSize = 16.sp,
                )
                // A controlled switch: it only reports taps through `onAnonymousChange` and moves
                // only when the caller passes back a new `anonymous` value. It is disabled while
                // sending.
                Switch(
                    checked = anonymous,
                    onCheckedChange = onAnonymousChange,
                    enabled       = !sending,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Color.White,
                        checkedTrackColor = brandColor,
                        uncheckedThumbColor = Color.White,
                        uncheckedTrackColor = Color(0xFF3A3A3E),
                    ),
                )
            }

            // Fixed explanatory text under the switch.
            Text(
                text = "\u0415\u0441\u043b\u0438 \u0432\u043a\u043b\u044e\u0447\u0435\u043d\u043e, \u0432 \u043f\u0440\u0435\u0432\u044c\u044e \u043f\u043e\u0434\u0430\u0440\u043e\u043a \u0431\u0443\u0434\u0435\u0442 \u043e\u0442 \u0430\u043d\u043e\u043d\u0438\u043c\u0430. " +
                    "\u041f\u043e\u043b\u0443\u0447\u0430\u0442\u0435\u043b\u044c \u0432\u0441\u0451 \u0440\u0430\u0432\u043d\u043e \u0443\u0432\u0438\u0434\u0438\u0442 \u043f\u043e\u0434\u0430\u0440\u043e\u043a \u0432 \u043f\u0440\u043e\u0444\u0438\u043b\u0435.",
                modifier = Modifier.padding(horizontal = 20.dp),
                fontSize = 13.sp,
                lineHeight = 17.sp,
                color = TextSecondary,
            )
        }

        // Send button: the fill dims to 55% alpha while sending, and `clickable(enabled =
        // !sending)` stops further taps from reaching `onSendClick` until `sending` turns false.
        Spacer(modifier = Modifier.height(18.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(if (sending) brandColor.copy(alpha = 0.55f) else brandColor)
                .clickable(enabled = !sending, onClick = onSendClick)
                .padding(vertical = 14.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The spinner replaces the label while sending. The button's height then comes from
            // the 22dp spinner plus the 14dp vertical padding.
            if (sending) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(22.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            } else {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Fixed label, then the currency icon and the caller-formatted
                        // `priceText`.
                        Text("\u041e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u043f\u043e\u0434\u0430\u0440\u043e\u043a \u0437\u0430 ", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                        TwinsIcon(size = 16.dp)
                        Spacer(Modifier
                            .width(3.dp))
                        Text(priceText, color = Color.White
                            , fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    }
                    Spacer(modifier = Modifier.height(3.dp))
                    // The balance line shows `twins` as rendered by `formatTwinCount`, inside
                    // fixed text, at 85% white.
                    Text("\u0423 \u0412\u0430\u0441 ${formatTwinCount(twins)} \u0442\u0432\u0438\u043d\u043e\u0432", color = Color.White.copy(alpha = 0.85f), fontSize = 12.sp)
                }
            }
        }
        // Footer naming the recipient profile through `profileName`. It is not shown in
        // self-profile mode.
        if (!selfProfileMode) {
            Text(
                text = "\u041f\u043e\u0434\u0430\u0440\u043e\u043a \u043f\u043e\u044f\u0432\u0438\u0442\u0441\u044f \u0432 \u043f\u0440\u043e\u0444\u0438\u043b\u0435 $profileName",
                modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 10.dp, end = 20.dp),
                color = TextSecondary,
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
