package app.ui.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary

/**
 * Текстовый элемент списка комментариев канала; при null показывает пустую
 * строку.
 */
internal fun ChannelCommentTitleItem(
    textState: MutableState<String?>
): @Composable LazyItemScope.() -> Unit = {
    Text(
        text = textState.value ?: "",
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        color = TgSecondary,
        fontSize = 14.sp
    )
}
