/*
 * Shows a channel's engagement rate as a large bold percentage in the brand color, with a smaller
 * secondary caption below it explaining the figure.
 */
package app.ui.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ChannelStatsOverview
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgSecondary as tgSecondary

@Composable
fun ChannelStatsContent(data: ChannelStatsOverview) {
    Text(
        text = "${data.engagementRate}%",
        color = brandColor,
        fontSize = 28.sp,
        fontWeight = FontWeight.Bold
    )
    Text(
        text = "Доля просмотров относительно аудитории и число постов за период",
        color = tgSecondary,
        fontSize = 13.sp,
        modifier = Modifier.padding(top = 4.dp)
    )
}
