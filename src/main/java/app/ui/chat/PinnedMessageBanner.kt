/*
 * Draws the pinned-message bar: a thin stripe in the brand color, a column with a fixed heading
 * and the pinned text, and a 40 dp icon box at the end. The heading and the pinned text are each
 * cut to one line with an ellipsis. Tapping the row calls onClick, and the icon box calls onTap
 * only when clickable is true. Text and icon colors come from the textPrimary of the theme colors
 * passed as message.
 */
package app.ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor

/**
 * Баннер закрепленного сообщения.
 */
@Composable
fun PinnedMessageBanner(
    message: ThemeColors,
    onClick: () -> Unit,
    onTap: () -> Unit,
    text: String,
    clickable: Boolean
) {
    // clickable comes before padding, so the whole padded area, 12 dp at the start and 8 dp on the
    // other sides, responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(start = 12.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Box(
            modifier = Modifier
                .width(2.dp)
                .height(36.dp)
                .clip(RoundedCornerShape(1.dp))
                .background(brandColor)
        )
        Spacer(modifier = Modifier.width(10.dp))
        // weight(1f) gives the text column all the width left after the stripe, the spacers and
        // the 40 dp box. Long text is ellipsized rather than pushing the box off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = "Закреплённое сообщение",
                color = brandColor,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(modifier = Modifier.height(1.dp))
            Text(
                text = text,
                color = message.textPrimary,
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        Spacer(modifier = Modifier.width(6.dp))
        // With clickable false the box adds no click handler, so a tap on it falls through to the
        // row and calls onClick instead of onTap.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(10.dp))
                .then(if (clickable) Modifier.clickable(onClick = onTap) else Modifier),
            contentAlignment = Alignment.Center
        ) { PinnedIcon(message.textPrimary) }
    }
}
