package app.ui.gifts

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.Brand
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.launch

/** The muted grey of the gift screens' secondary texts (an empty category). */
internal val MutedTextColor = Color(0xFF8E8E93)

/** Sets a loading flag to [value]. */
internal fun androidx.compose.runtime.MutableState<Boolean>.setBooleanValue(value: Boolean) { this.value = value }

/** A star around the recipient's avatar: its angle, orbit radius and size in dp, and which of the two orbits it follows. */
data class StarSpec(val angle: Float, val radiusDp: Float, val sizeDp: Float, val useOrbit2: Boolean)

/** The colours of a gift card by rarity: its background, accent (icon and label) and border. */
data class RarityPalette(val background: Color, val accent: Color, val border: Color)

/** A twin amount: whole numbers bare, else at most two decimals without trailing zeros (2.5 → "2.5"). */
internal fun Double.formatTwinCount(): String {
    if (isInfinite() || isNaN()) return "0"
    val l = toLong()
    return if (abs(this - l) < 0.001) l.toString() else String.format(Locale.US, "%.2f", this).trimEnd('0').trimEnd('.')
}

/** An action of the gift detail sheet: an outlined pill ([focused]: filled), sharing the row's width when [full]. */
@Composable
internal fun RowScope.ActionButtons(text: String, enable: Boolean, onClick: () -> Unit, focused: Boolean = false, full: Boolean = false) {
    val shape = RoundedCornerShape(50)
    Text(
        text,
        color = if (focused) Color.White else Brand,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        maxLines = 1,
        modifier = (if (full || !focused) Modifier.weight(1f) else Modifier)
            .align(Alignment.CenterVertically)
            .alpha(if (enable) 1f else 0.5f)
            .clip(shape)
            .then(if (focused) Modifier.background(Brand, shape) else Modifier.border(1.dp, Brand, shape))
            .clickable(enabled = enable, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 9.dp),
    )
}

/** The sender's avatar in the gift detail sheet. */
@Composable
internal fun AvatarBubble(name: String, color: Color, size: Dp, imageUrl: String?, onClick: (() -> Unit)?) =
    app.ui.components.AvatarBubble(name, color, size, photoUrl = imageUrl, onClick = onClick)

/** Loads the profile gifts of [userId] (profile.php), keeps them in GiftCache and hands them to [onLoaded], or the error text to [onError]. */
internal fun kotlinx.coroutines.CoroutineScope.launchLoad(api: app.api.ApiClient, userId: Int, onLoaded: (List<app.api.ProfileGift>) -> Unit, onError: (String) -> Unit) =
    launch {
        try {
            val gifts = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { api.loadProfileGifts(userId, "") }
            app.chat.GiftCache.save(userId, gifts)
            onLoaded(gifts)
        } catch (e: Exception) {
            if (e is kotlin.coroutines.cancellation.CancellationException) throw e
            onError(e.message ?: "Не удалось загрузить")
        }
    }
