/*
 * Renders the body of an account-deletion confirmation with a title, a warning, a masked
 * single-line password field and cancel and confirm buttons. The caller owns all state: it passes
 * in the typed password and a deleting flag, gets edits back through onPasswordChanged, and
 * handles both buttons. While deleting is true, the field and both buttons are disabled and the
 * confirm label changes to a progress text.
 */
package app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText

/**
 * The field shows exactly the password passed in, so typing has no visible effect unless the
 * caller feeds the text from onPasswordChanged back in as password.
 */
@Composable
fun DeleteAccountDialogContent(
    deleting: Boolean,
    password: String,
    onPasswordChanged: (String) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // Clip comes before background, so the elevated fill takes the 18dp rounded shape; padding
    // comes last, so the 20dp inset sits inside the fill.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(tgElevated).padding(20.dp)
    ) {
        Text("Удалить аккаунт?", color = tgText, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(8.dp))
        Text(
            "Профиль, чаты и данные будут удалены навсегда. Введите пароль для подтверждения.",
            color = tgSecondary,
            fontSize = 14.sp,
            lineHeight = 19.sp
        )
        Spacer(Modifier.height(14.dp))
        // PasswordVisualTransformation only masks what is drawn; onPasswordChanged still receives
        // the raw typed text.
        BasicTextField(
            value = password,
            onValueChange = onPasswordChanged,
            enabled = !deleting,
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            textStyle = TextStyle(color = tgText, fontSize = 16.sp),
            cursorBrush = SolidColor(brandColor),
            modifier = Modifier.fillMaxWidth(),
            decorationBox = { innerTextField ->
                // Hint shown while nothing has been typed
                if (password.isEmpty()) {
                    Text("Пароль", color = tgSecondary, fontSize = 16.sp)
                }
                innerTextField()
            }
        )
        Spacer(Modifier.height(16.dp))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons are disabled while deleting is true, so neither onDismiss nor a second
            // onConfirm can be triggered from here during a delete.
            TextButton(onClick = onDismiss, enabled = !deleting) { Text("Отмена") }
            TextButton(onClick = onConfirm, enabled = !deleting) {
                Text(if (deleting) "Удаление..." else "Удалить")
            }
        }
    }
}
