/*
 * Draws the rounded, padded container of the account-deletion password field and shows a
 * placeholder hint until a password is typed; the caller supplies the real input as the inner
 * content.
 */
package app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgSecondary as tgSecondary

@Composable
internal fun DeleteAccountPasswordField(password: String, inner: @Composable () -> Unit) {
    Box(Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(tgBg).padding(horizontal = 14.dp, vertical = 12.dp)) {
        // Box stacks its children, so inner() is drawn after the hint and on top of it; the hint
        // goes away once the password has any character.
        if (password.isEmpty()) Text("Пароль", color = tgSecondary, fontSize = 16.sp)
        inner()
    }
}
