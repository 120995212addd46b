/*
 * Emits the invite section header through SectionHeader; the LazyItemScope argument goes unused.
 */
package app.ui.contacts

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

object InviteToAppLabel {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        SectionHeader("Пригласить в Orbito")
    }
}
