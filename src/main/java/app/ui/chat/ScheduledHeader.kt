/*
 * Draws a chat-screen header bar as a class whose invoke composes it, so a caller builds it with
 * theme colours, a back callback and user details, then calls it like a composable function. A
 * single row below the status bar holds a back button, the user's avatar and a text column that
 * puts a fixed title above the given subtitle.
 */
package app.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.AvatarBubble
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor

/**
 * All five values are fixed when the object is built and nothing here holds state, so showing
 * different data takes a new instance.
 */
class ScheduledHeader(
    private val colors: ThemeColors,
    private val onBackClick: () -> Unit,
    private val userName: String,
    private val avatarUrl: String,
    private val subtitle: String,
) {
    @Composable
    public operator fun invoke() {
        // statusBarsPadding comes before height, so the 56 dp is measured below the status bar
        // inset rather than including it; the end padding keeps the text off the screen edge.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .height(56.dp)
                .padding(end = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The back arrow uses the same primary text colour as the title and receives
            // onBackClick unchanged.
            HeaderIconButton(
                Icons.AutoMirrored.Filled.ArrowBack,
                colors.textPrimary,
                onBackClick
            )
            // The avatar takes the fixed brand colour rather than one from colors, so it does not
            // follow the theme; avatarUrl is passed by name as photoUrl.
            AvatarBubble(
                userName,
                brandColor,
                38.dp,
                photoUrl = avatarUrl
            )
            Spacer(modifier = Modifier.width(10.dp))
            // weight(1f) gives the column all the width left after the fixed-size items, which
            // gives the ellipsis below a bound to cut against.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is a fixed string, not a parameter; one line with ellipsis keeps the
                // row at 56 dp.
                Text(
                    text = "Отложенная отправка",
                    color = colors.textPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The subtitle is cut to one line the same way, in the secondary text colour.
                Text(
                    text = subtitle,
                    color = colors.textSecondary,
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
