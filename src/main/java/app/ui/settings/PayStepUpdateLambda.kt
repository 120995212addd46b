package app.ui.settings

import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import app.ui.theme.TgText
import app.ui.theme.TgRed

/** The fixed pieces of the notification screens: the back arrows and the two button labels. */
internal object PayStepUpdateLambda {
    @Composable
    fun backIcon() {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Назад", tint = TgText)
    }

    @Composable
    fun categoryBackIcon() {
        backIcon()
    }

    /** "Проверить пуши": the push self-test button. */
    @Composable
    fun inviteButtonLabel() {
        Row { with(CheckPushLambda) { invoke() } }
    }

    @Composable
    fun resetButtonLabel() {
        Text(text = "Сбросить настройки уведомлений", color = TgRed, fontSize = 16.sp)
    }
}
