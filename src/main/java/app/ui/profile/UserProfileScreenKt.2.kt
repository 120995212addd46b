package app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.LinkedChannelPreview
import app.ui.components.AvatarBubble
import app.ui.components.VerifiedMark
import app.ui.theme.brandColor
import app.ui.theme.tgElevated
import app.ui.theme.tgText

// Card for a peer's linked channel: header with subscriber count, then avatar, title and description.
@Composable
private fun PeerLinkedChannelCard(channel: LinkedChannelPreview, onClick: () -> Unit) {
    val brand = brandColor
    // Modifier order matters: clip comes before background and clickable so the fill and ripple
    // are rounded, and padding comes after clickable so taps on the padding also count.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(tgElevated)
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Канал", color = brand, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
            // A zero or negative count hides the whole badge, including its leading spacer.
            if (channel.memberCount > 0) {
                Spacer(Modifier.width(6.dp))
                val n = channel.memberCount
                // Russian plural form of "subscriber" for the count
                val suffix =
                    if (n % 100 in 11..14) "подписчиков"
                    else when (n % 10) {
                        // Reached only when n % 100 is outside 11..14, so 21 and 101 read
                        // "подписчик" while 11 and 111 fall to the branch above.
                        1 -> "подписчик"
                        2, 3, 4 -> "подписчика"
                        else -> "подписчиков"
                    }
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(brand.copy(alpha = 0.16f))
                        .padding(horizontal = 6.dp, vertical = 2.dp)
                ) {
                    Text(
                        "$n $suffix",
                        color = brand,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            AvatarBubble(channel.title, brand, 34.dp, fileIndex = channel.avatarUrl)
            Spacer(Modifier.width(8.dp))
            // The text column takes the width left after the 34.dp avatar and spacer.
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // fill = false lets a long title shrink and ellipsize while keeping the mark
                    // right after a short one.
                    Text(
                        channel.title,
                        color = tgText,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        modifier = Modifier.weight(1f, fill = false)
                    )
                    if (channel.isVerified || channel.isVerifiedGrey) {
                        Spacer(Modifier.width(3.dp))
                        // The grey flag is passed only when the full flag is false, so the full
                        // mark wins when both are set.
                        VerifiedMark(channel.isVerified, !channel.isVerified && channel.isVerifiedGrey, 13.dp)
                    }
                }
                // An empty description drops both the text and its 2.dp spacer.
                if (!channel.description.isEmpty()) {
                    Spacer(Modifier.height(2.dp))
                    Text(
                        channel.description,
                        color = tgText,
                        fontSize = 13.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        lineHeight = 17.sp
                    )
                }
            }
        }
    }
}

@Composable
private fun PeerOverflowMenuItem(label: String, icon: ImageVector, onClick: () -> Unit) {
    // The icon has no content description, so only the label describes the item.
    DropdownMenuItem(
        text = { Text(label) },
        onClick = onClick,
        leadingIcon = { Icon(icon, null, modifier = Modifier.size(18.dp)) },
        modifier = Modifier.widthIn(min = 220.dp),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp)
    )
}
