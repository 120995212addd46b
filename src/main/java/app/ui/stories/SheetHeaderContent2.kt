/*
 * Places a faint link hint in a plain top-start box while x is empty. The inner content is always
 * drawn after the hint, so it sits on top.
 */
package app.ui.stories

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.material3.Text

@Composable
fun SheetHeaderContent2(x: String, inner: @Composable () -> Unit) {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier =  Modifier ) { if (x.isEmpty()) Text("https://…", color = Color.White.copy(alpha = 0.35f)); inner() }
}
