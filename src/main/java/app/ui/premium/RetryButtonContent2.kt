/*
 * A single shared RowScope composable that shows only the fixed retry label.
 */
package app.ui.premium

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object RetryButtonContent2 : @Composable RowScope.() -> Unit {
        @Composable
        override fun invoke(scope: RowScope) {
        Text("Повторить")
    }
    }
