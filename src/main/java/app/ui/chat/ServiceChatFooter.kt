/*
 * Shows a centered, full-width notice saying the chat takes no messages and carries only service
 * notifications. It uses the theme's secondary text colour and padding for the navigation bar, so
 * the text stays clear of the system bar.
 */
package app.ui.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.ThemeColors

@Composable
fun ServiceChatFooter(theme: ThemeColors) {
    Text(
        text = "Сюда нельзя писать — только сервисные уведомления",
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 20.dp, vertical = 14.dp),
        color = theme.secondaryText,
        fontSize = 13.sp,
        textAlign = TextAlign.Center
    )
}
