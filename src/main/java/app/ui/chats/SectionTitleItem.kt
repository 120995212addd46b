/*
 * Renders a section heading row in a lazy list, drawing the title in secondary color at 13sp
 * semibold with a 20dp start inset.
 */
package app.ui.chats

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary as tgSecondary

class SectionTitleItem(val title: String?) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // title is force-unwrapped, so an item built with a null title throws NullPointerException
        // when the row is composed.
        Text(
            text = title!!,
            modifier = Modifier.padding(start = 20.dp, top = 12.dp, end = 16.dp, bottom = 4.dp),
            color = tgSecondary,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
