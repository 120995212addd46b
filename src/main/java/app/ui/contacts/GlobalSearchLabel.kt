/*
 * Emits the global search section header as a lazy list item; the scope argument is unused.
 */
package app.ui.contacts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object GlobalSearchLabel {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SectionHeader("Глобальный поиск")
    }
}
