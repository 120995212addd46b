/*
 * Composable that draws an integer as 12 sp semibold text in a fixed color. Its invoke takes an
 * AnimatedContentScope and the count, which is the shape of an AnimatedContent content lambda.
 */
package app.ui.chat

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class ReactionCountText(private val color: Color) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, i: Int) {
        Text(
            text = i.toString(),
            color = color,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            lineHeight = 14.sp
        )
    }
}
