/*
 * Renders the body of a gift-detail sheet: a large gift image, a heading and subtitle, a rounded
 * card with sender, date and price rows, optional owner actions, and a closing OK button. It holds
 * no state of its own. The hidden, restricted, incoming, isOwn and canSell values all come from
 * the caller, and every tap is reported back through the supplied lambdas. The incoming flag
 * switches the heading and subtitle texts and decides whether the pin, sell and visibility
 * controls appear. The restricted flag disables every interactive control here, including the OK
 * button.
 */
package app.ui.gifts

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import app.api.ProfileGift
import app.ui.components.AvatarBubble
import app.ui.components.TwinsIcon
import app.ui.theme.Brand as brandColor
import coil.compose.AsyncImage
import coil.request.ImageRequest
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Declared as a ColumnScope extension, so it can only be called from inside a Column; the inner
 * Column is laid out within that parent.
 */
@Composable
internal fun ColumnScope.ProfileGiftDetailContent(
    incoming: Boolean,
    gift: ProfileGift,
    hidden: Boolean,
    backgroundColor: Color,
    restricted: Boolean,
    onToggleVisibility: (Boolean) -> Unit,
    onClose: () -> Unit,
    context: Context,
    iconTint: Color,
    ownerName: String,
    isOwn: Boolean,
    onAvatarClick: () -> Unit,
    onSend: () -> Unit,
    onPin: () -> Unit,
    canSell: Boolean,
    onSell: () -> Unit,
) {
    // navigationBarsPadding keeps the bottom OK button above the system navigation bar, and the
    // extra 22dp bottom padding adds space after it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 20.dp)
            .padding(bottom = 22.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // Fixed 168dp square for the artwork; the 4dp top padding is applied inside that size,
        // leaving a content area 168dp wide and 164dp tall.
        Box(
            modifier = Modifier
                .size(168.dp)
                .padding(top = 4.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A null, empty or whitespace-only URL shows a tinted placeholder icon instead of a
            // network load; the icon has no content description because it carries no information.
            if (gift.imageUrl.isNullOrBlank()) {
                Icon(
                    Icons.Filled.CardGiftcard,
                    contentDescription = null,
                    tint = iconTint,
                    modifier = Modifier.size(72.dp),
                )
            } else {
                // ContentScale.Fit scales the loaded image to fit inside the box without cropping,
                // keeping its aspect ratio.
                AsyncImage(
                    model = ImageRequest.Builder(context).data(gift.imageUrl).crossfade(true).build(),
                    contentDescription = gift.title,
                    modifier = Modifier.fillMaxWidth(),
                    contentScale = ContentScale.Fit,
                )
            }
        }
        Spacer(Modifier.height(10.dp))
        Text(
            text = when {
                // Incoming takes priority over the title, so incoming gifts never show their own
                // name as the heading; otherwise a null or blank title falls back to the generic
                // word.
                incoming -> "Подарок Вам"
                gift.title.isNullOrBlank() -> "Подарок"
                else -> gift.title
            },
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = if (incoming) {
                // For incoming gifts the subtitle explains the current visibility state instead of
                // describing the gift.
                if (hidden) "Подарки скрыты от других пользователей." else "Вы можете скрыть этот подарок из профиля."
            } else {
                // Outgoing view: the rarity label is preferred, and the title is used when rarity
                // is null or blank.
                val rarity = gift.rarityLabel
                if (rarity.isNullOrBlank()) gift.title else rarity
            },
            color = Color(0xFF8E8E93),
            fontSize = 14.sp,
            modifier = Modifier.padding(horizontal = 12.dp),
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(18.dp))

        // Detail card; every label has the same 88dp width, so the values in all three rows start
        // in one column.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(backgroundColor)
                .padding(horizontal = 14.dp, vertical = 6.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text("От", color = Color(0xFF8E8E93), fontSize = 15.sp, modifier = Modifier.width(88.dp))
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // Avatar taps are switched off (null handler) when isOwn is true; the picture
                    // comes from the gift's sender while the name passed is ownerName.
                    AvatarBubble(
                        name = ownerName,
                        color = brandColor,
                        size = 28.dp,
                        imageUrl = gift.sender.avatarUrl,
                        onClick = if (isOwn) null else onAvatarClick,
                    )
                    Spacer(Modifier.width(8.dp))
                    // weight(1f, fill = false) lets the name shrink and ellipsize on one line when
                    // the row is tight, so the send button keeps its space, without stretching
                    // short names. The name gets the same onAvatarClick handler unless isOwn.
                    Text(
                        text = if (isOwn) "Вы" else ownerName,
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        modifier = Modifier.weight(1f, fill = false)
                            .then(if (isOwn) Modifier else Modifier.clickable(onClick = { onAvatarClick() })),
                    )
                    // The send button appears only when viewing someone else's gift and is
                    // disabled while restricted.
                    if (!isOwn) {
                        Spacer(Modifier.width(8.dp))
                        ActionButtons(
                            text = "отправить подарок",
                            enable = !restricted,
                            onClick = onSend,
                            focused = true,
                        )
                    }
                }
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text("Дата", color = Color(0xFF8E8E93), fontSize = 15.sp, modifier = Modifier.width(88.dp))
                Text(
                    text = run {
                        // A null or blank timestamp shows a dash; any other value that cannot be
                        // parsed is shown exactly as received.
                        val raw = gift.createdAt
                        if (raw.isNullOrBlank()) {
                            "—"
                        } else {
                            try {
                                // Normalise "yyyy-MM-dd HH:mm:ss" to the ISO form before parsing
                                val dtStr = if (raw.contains('T')) raw else raw.replace(' ', 'T')
                                // Each pattern is tried in turn with a parser set to UTC; the
                                // first that parses yields epoch milliseconds, otherwise the
                                // result is 0L. take(19) keeps only the date-and-time prefix, so
                                // fractional seconds or a zone suffix after it are dropped instead
                                // of failing the parse, and the time is read as UTC regardless of
                                // that suffix.
                                val iso = listOf("yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss").firstNotNullOfOrNull { pattern ->
                                    val fmt = SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                                    runCatching { fmt.parse(dtStr.take(19)) }.getOrNull()?.time
                                } ?: 0L
                                // A result of zero or less (no pattern matched, or an instant at
                                // or before the epoch) falls back to the raw string. Otherwise it
                                // is formatted in the Russian locale as day, abbreviated month,
                                // year, a literal word, then hours and minutes; this formatter
                                // uses the device's default time zone, so the UTC instant is shown
                                // in local time.
                                if (iso > 0) SimpleDateFormat("d MMM yyyy 'в' HH:mm", Locale("ru")).format(iso) else raw
                            } catch (e: Exception) {
                                raw
                            }
                        }
                    },
                    color = Color.White,
                    fontSize = 15.sp,
                )
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Text("Стоимость", color = Color(0xFF8E8E93), fontSize = 15.sp, modifier = Modifier.width(88.dp))
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    // Price row: the currency icon followed by the formatted gift price.
                    TwinsIcon(size = 18.dp)
                    Spacer(Modifier.width(4.dp))
                    Text(
                        text = gift.priceTwins.formatTwinCount(),
                        color = Color.White,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
        }

        // Extra controls for incoming gifts: pin and optional sell buttons, then the visibility
        // toggle line.
        if (incoming) {
            Spacer(Modifier.height(14.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // The label reflects the current pinned state; onPin takes no argument, so the
                // caller decides whether this means pin or unpin.
                ActionButtons(
                    text = if (gift.isPinned) "Открепить" else "Закрепить",
                    enable = !restricted,
                    onClick = onPin,
                )
                if (canSell) {
                    // The displayed sale value is half the gift price, clamped at zero: a price of
                    // 150 gives 75.0, and a negative price gives 0.0. onSell takes no argument, so
                    // this figure is only shown on the button, not passed on.
                    val sellPrice = (gift.priceTwins * 0.5).coerceAtLeast(0.0)
                    ActionButtons(
                        text = "Продать · ${sellPrice.formatTwinCount()}",
                        enable = !restricted,
                        onClick = onSell,
                        full = true,
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            // The whole line is one tap target that passes the opposite of the current hidden
            // flag, i.e. the requested new state; the texts only change once the caller passes an
            // updated hidden value back in.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .clickable(enabled = !restricted) { onToggleVisibility(!hidden) }
                    .padding(horizontal = 4.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The grey sentence states the current visibility, and the brand-coloured link
                // after it names the action a tap will take.
                Text(
                    text = if (hidden) "Подарки скрыты от других. " else "Подарок виден в Вашем профиле. ",
                    color = Color(0xFF8E8E93),
                    fontSize = 13.sp,
                )
                Text(
                    text = if (hidden) "Показать ›" else "Скрыть ›",
                    color = brandColor,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }

        Spacer(Modifier.height(16.dp))
        // Full-width pill button (corner radius is half its 50dp height) that calls onClose; like
        // the other controls it ignores taps while restricted.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .clip(RoundedCornerShape(25.dp))
                .background(brandColor)
                .clickable(enabled = !restricted) { onClose() },
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = "ОК",
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
