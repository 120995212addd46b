package app.ui.chats

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.TgBadgeMuted as tgBadgeMuted

internal object DividerItemContent {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The padding comes before height, so the 0.5 dp applies to the line inside the insets.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp)
                .height(0.5.dp)
                .background(tgBadgeMuted.copy(alpha = 0.45f))
        )
    }
}
