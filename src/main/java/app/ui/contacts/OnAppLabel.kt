/*
 * Emits the section header for contacts already on the app; the scope is unused.
 */
package app.ui.contacts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object OnAppLabel {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SectionHeader("На Orbito")
    }
}
