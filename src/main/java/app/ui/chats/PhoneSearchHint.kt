/*
 * Shows a prefix hint before a phone input until the query has text. The input slot itself is
 * composed every time.
 */
package app.ui.chats

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary

/** Скрывает подсказку «+7 …» при вводе первого символа. */
@Composable
private fun PhoneSearchHint(query: MutableState<String>, input: @Composable () -> Unit) {
    if (query.value.isEmpty()) {
        Text("+7 …", color = TgSecondary, fontSize = 18.sp)
    }
    input()
}
