/*
 * Fills a row with either an 18 dp spinner or a semibold label, both in the brand color, depending
 * on a shared loading flag.
 */
package app.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.Brand as tgBrand

@Composable
fun RowScope.ButtonLabel(loading: MutableState<Boolean>) {
    // Reading loading.value during composition makes this content recompose whenever the caller
    // flips the flag.
    if (loading.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = tgBrand,
            strokeWidth = 2.dp
        )
    } else {
        Text("Добавить", color = tgBrand, fontWeight = FontWeight.SemiBold)
    }
}
