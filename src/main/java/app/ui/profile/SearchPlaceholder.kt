package app.ui.profile

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary

/**
 * Decoration for a search field: shows the "Поиск" placeholder while [query] is empty,
 * followed by the field itself.
 */
fun SearchPlaceholder(query: MutableState<String>): @Composable (@Composable () -> Unit) -> Unit {
    return { inner ->
        if (query.value.isEmpty()) Text("Поиск", color = TgSecondary, fontSize = 15.sp)
        // inner() runs whether or not the placeholder is shown; skipping it would hide the field
        // itself.
        inner()
    }
}
