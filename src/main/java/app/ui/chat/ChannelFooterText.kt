/*
 * Draws a read-only channel's footer as a callable composable object: the given text, centered
 * across the full width in the palette's secondary text colour at 13sp.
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

// ─── Read-only channel footer ────────────────────────────────────────────────

/** Centered footer text shown at the bottom of a read-only channel. */
private class ChannelFooterText(private val palette: ThemeColors, private val text: String) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Navigation-bar padding comes before the fixed 20dp/14dp padding, so that spacing is
        // added on top of the system inset instead of being covered by it.
        val footerModifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 20.dp, vertical = 14.dp)
        Text(
            text = text, modifier = footerModifier, color = palette.secondaryText, fontSize = 13.sp,
            textAlign = TextAlign.Center
        )
    }
}
