package app.ui.contacts

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary as tgSecondary

// Decoration for the contacts search field: shows a placeholder while the text is empty.
class ContactsSearchLabel(@JvmField val label: String) {
    @Composable
    operator fun invoke(inner: @Composable () -> Unit) {
        // The placeholder appears only for empty text. inner is always called, so the field itself
        // stays in place.
        if (this.label.isEmpty()) {
            Text("Поиск контактов", color = tgSecondary, fontSize = 16.sp)
        }
        inner()
    }
}
