package app.ui.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** View count of a channel post before its time; hidden while the post is still being sent. */
@Composable
fun ChannelViewsPrefix(viewCount: Int, tint: Color, isPending: Boolean, onClick: () -> Unit = {}) {
    if (isPending) return
    Row(
        Modifier.clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Icon(Icons.Outlined.Visibility, contentDescription = null, tint = tint, modifier = Modifier.size(12.dp))
        Text(viewCount.coerceAtLeast(0).toString(), color = tint, fontSize = 11.sp, lineHeight = 11.sp)
    }
}
