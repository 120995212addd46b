package app.ui.chats

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary as tgSecondary

// Section header above the public channel results.
val PublicChannelsLambda: ComposableFunction3 = {
    Text(
        "Публичные каналы",
        modifier = Modifier.padding(start = 20.dp, top = 14.dp, end = 16.dp, bottom = 6.dp),
        color = tgSecondary,
        fontSize = 13.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
