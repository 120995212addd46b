/*
 * Shows a documents screen made of a header with a back button and a scrollable body that lists
 * legal documents and a service page in two titled groups. Each document entry is a DocRow whose
 * click hands the screen's Context and a URL constant to openUrl. openUrl asks the system to view
 * the URL and shows a short toast instead of letting a failure escape. The screen holds no state
 * of its own, and its only link back to the caller is the onBack callback from the header button.
 */
@file:JvmName("DocumentsUi")
package app.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.material.icons.outlined.Shield
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.SettingsGroup
import app.ui.components.ScreenTitle
import app.ui.components.SettingsRow
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText

/**
 * Passes the subtitle through as SettingsRow's sub argument, so every document entry gets the same
 * row layout, with only the title, subtitle, icon and action changing.
 */
@Composable
fun DocRow(title: String, subtitle: String, icon: ImageVector, onClick: () -> Unit) {
    SettingsRow(title, icon, sub = subtitle, onClick = onClick)
}

@Composable
fun DocumentsScreen(onBack: () -> Unit) {
    // Read once during composition and captured by each row's click lambda, because openUrl needs
    // a Context both to start an activity and to show the failure toast.
    val ctx = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(tgBg)
            .statusBarsPadding()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Small top gap placed after statusBarsPadding, so the header sits just below the status
        // bar.
        Spacer(Modifier.height(6.dp))

        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Gives a 44dp circular touch target around a 24dp icon. The clip comes before
            // clickable, so the press ripple is drawn as a circle.
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(CircleShape)
                    .clickable { onBack() },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Назад",
                    modifier = Modifier.size(24.dp),
                    tint = tgText
                )
            }
            // Keeps a 4dp gap between the back button and the title.
            Spacer(Modifier.width(4.dp))
            ScreenTitle("Документы")
        }

        // weight(1f) gives the body all the height the header leaves, so only the body scrolls and
        // the header stays fixed. The bottom padding comes after verticalScroll, so it belongs to
        // the scrolled content and shows only at the end of the list.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(bottom = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(12.dp))
            // Introductory text is inset by 4dp to line up with the section headers below, with
            // 14dp left under it before the first header.
            Text(
                text = "Правовая информация Twin и платформы Ориента. Документы соответствуют требованиям законодательства РФ, в том числе ФЗ-152 «О персональных данных».",
                modifier = Modifier
                    .padding(horizontal = 4.dp)
                    .padding(bottom = 14.dp),
                color = tgSecondary,
                fontSize = 13.sp,
                lineHeight = 18.sp
            )

            // Section header with a 4dp start inset and 8dp gap above its group. The "О сервисе"
            // header repeats the same styling.
            Text(
                "Обязательные документы",
                modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
                color = tgSecondary,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
            // Three entries, each opening its own URL constant. A failed open is reported by the
            // toast in openUrl and does not end the screen.
            SettingsGroup(
                content = {
                    DocRow(
                        title = "Пользовательское соглашение",
                        subtitle = "Условия использования, API, интеллектуальная собственность, ответственность",
                        icon = Icons.Outlined.Description,
                        onClick = { openUrl(ctx, TERMS_URL) }
                    )
                    DocRow(
                        title = "Политика конфиденциальности",
                        subtitle = "Обработка ПД, 152-ФЗ, права субъектов, cookies, контакты оператора",
                        icon = Icons.Outlined.Lock,
                        onClick = { openUrl(ctx, PRIVACY_POLICY_URL) }
                    )
                    DocRow(
                        title = "Согласие на обработку персональных данных",
                        subtitle = "Необходимое; дополнительные согласия",
                        icon = Icons.Outlined.Shield,
                        onClick = { openUrl(ctx, PERSONAL_DATA_CONSENT_URL) }
                    )
                },
            )

            Spacer(Modifier.height(18.dp))

            Text(
                "О сервисе",
                modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
                color = tgSecondary,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
            // Second group holds a single entry for the service description and support page.
            SettingsGroup(
                content = {
                    DocRow(
                        title = "Twin — о сервисе, FAQ и поддержка",
                        subtitle = "Возможности, помощь и обратная связь",
                        icon = Icons.Outlined.Description,
                        onClick = { openUrl(ctx, SUPPORT_URL) }
                    )
                },
            )

            Spacer(Modifier.height(16.dp))
            // Footer note is the last item in the scrolled body and sits 16dp below the last
            // group.
            Text(
                text = "Используя Twin, вы подтверждаете согласие с Пользовательским соглашением и Политикой конфиденциальности. Оператор персональных данных — администрация платформы Ориента (orienta.example).",
                modifier = Modifier.padding(horizontal = 4.dp),
                color = tgSecondary,
                fontSize = 12.sp,
                lineHeight = 16.sp
            )
        }
    }
}

/**
 * Sends an ACTION_VIEW intent for the parsed URL, which lets the system choose the app that
 * handles it. Any exception from startActivity, such as having no activity that handles the link,
 * is caught here and shown as a short toast. Nothing is rethrown to the click handler.
 */
private fun openUrl(ctx: Context, url: String) {
    try {
        ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (_: Exception) {
        Toast
            .makeText(ctx, "Не удалось открыть документ", Toast.LENGTH_SHORT)
            .show()
    }
}
