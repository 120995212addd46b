/*
 * Renders the centered heading and subtitle for the auth screen, picking both texts from the
 * current AuthState. It is an extension on AnimatedContentScope, so it can only be called from
 * inside an AnimatedContent block.
 */
package app.ui.auth

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Title and hint shown above the form for the current auth step.
@Composable
fun AnimatedContentScope.AuthStepContent(state: AuthState, email: String?) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = when (state) {
                AuthState.LOGIN_CHOICE -> "С каким аккаунтом\nхотите войти?"
                AuthState.REGISTER -> "Создайте аккаунт\nв Lumo"
                AuthState.CONFIRM_CODE -> "Введите код\nиз письма"
            },
            color = inputTextColor,
            fontSize = 28.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = (-0.3).sp,
            textAlign = TextAlign.Center,
            lineHeight = 34.sp
        )
        Spacer(Modifier.height(10.dp))
        Text(
            text = when (state) {
                AuthState.LOGIN_CHOICE -> "Email или username и пароль"
                AuthState.REGISTER -> "После регистрации подтвердим email"
                // Only the code-confirmation hint uses email. A null email appends nothing, so the
                // sentence ends without an address.
                AuthState.CONFIRM_CODE -> "Отправили код на " + email.orEmpty()
            },
            color = secondaryTextColor,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }
}
