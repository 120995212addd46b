/*
 * Supplies the drag handle for the update bottom sheet as a single shared composable value, which
 * AppUpdateSheet passes to ModalBottomSheet.
 */
package app.ui.update

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.ui.theme.TgSecondary

/**
 * Holding the lambda in an object field means every sheet gets the same instance rather than a new
 * lambda on each composition.
 */
object AppUpdateHostLambdas {
    // Drag handle shown at the top of the update sheet.
    val dragHandle: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .padding(top = 10.dp, bottom = 4.dp)
                .width(36.dp)
                .height(4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(TgSecondary.copy(alpha = 0.45f)),
        )
    }
}
