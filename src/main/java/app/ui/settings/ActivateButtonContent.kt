/*
 * Shows the activate button's content: a small white spinner while activation runs, otherwise the
 * bold label.
 */
package app.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.ActivateButtonContent(isActivating: MutableState<Boolean>) {
    // The flag is read through the state object, so the button swaps between spinner and label
    // whenever the caller changes it.
    if (isActivating.value) {
        CircularProgressIndicator(Modifier.size(22.dp), color = Color.White, strokeWidth = 2.dp)
    } else {
        Text("Активировать", fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}
