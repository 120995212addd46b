/*
 * Builds the body of a confirmation sheet for clearing call history: a title, an explanatory line,
 * then either a progress spinner or a confirm and a cancel button. The isLoading flag chosen by
 * the caller decides between the spinner and the buttons. The two callbacks are passed unchanged
 * to the buttons' click handlers, so this content holds no state of its own.
 */
package app.ui.calls

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.ThemeColors
import app.ui.theme.Brand as brandColor
import ui.ModifierExt

class ClearCallsSheetContent(val colors: ThemeColors, val isLoading: Boolean, val onConfirm: () -> Unit, val onDismiss: () -> Unit) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        val colors1 = colors
        val isLoading1 = isLoading
        val onConfirm1 = onConfirm
        val onDismiss1 = onDismiss
        // Fills the width and adds navigation-bar padding so the bottom button stays above the
        // system navigation bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(start = 20.dp, end = 20.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The title uses the theme's error color as its text color.
            Text(
                text = "Очистить звонки?",
                color = colors1.error,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(top = 8.dp, bottom = 8.dp)
            )
            Text(
                text = "История звонков скроется только у вас. У собеседников она останется.",
                color = colors1.primary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
                modifier = Modifier.padding(bottom = 18.dp)
            )
            // While loading, both buttons are removed, so neither callback can be triggered until
            // isLoading becomes false again.
            if (isLoading1) {
                CircularProgressIndicator(modifier = Modifier
                    .padding(horizontal = 0.dp, vertical = 16.dp)
                    .size(28.dp), color = brandColor, strokeWidth = 2.5.dp)
            } else {
                // The confirm button uses a fixed red regardless of theme. The clip comes before
                // the background and click handling, so both follow the rounded shape.
                Box(
                    modifier = ModifierExt.roundedClip(Modifier.fillMaxWidth(), 14f)
                        .background(Color(0xFFFF3B30))
                        .clickable(onClick = onConfirm1)
                        .padding(vertical = 14.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "Очистить",
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                ModifierExt.verticalSpace(10, Modifier)
                // The cancel background depends on colors.highlighted: dark gray when true, light
                // gray otherwise.
                Box(
                    modifier = ModifierExt.roundedClip(Modifier.fillMaxWidth(), 14f)
                        .background(Color(if (colors1.highlighted) 0xFF2A2F38 else 0xFFE8EAED))
                        .clickable(onClick = onDismiss1)
                        .padding(vertical = 14.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The cancel label shares the title's error color rather than the buttons'
                    // white.
                    Text(
                        text = "Отмена",
                        color = colors1.error,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }
            }
            // The trailing 8 dp gap is present in both the loading and button states.
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}
