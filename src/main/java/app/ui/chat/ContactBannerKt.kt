/*
 * Draws a card that invites the user to add the chat partner as a contact. One row holds a
 * decorative icon, a text column with a fixed heading and the partner's name, an add button and a
 * close icon. The button and the close icon only forward to onAdd and onDismiss, so the caller
 * decides whether the banner is shown. Colors come from the imported theme values, and the card
 * surface and border change with colors.isDark. JvmName pins the generated JVM class name to
 * ContactBannerKt.
 */
@file:JvmName("ContactBannerKt")
package app.ui.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.border
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import app.ui.theme.Brand as TgAccent
import app.ui.theme.FlicktyThemeColors as flicktyThemeColors
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText

@Composable
fun AddContactBanner(
    partnerName: String,
    onAdd: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = flicktyThemeColors
    val shapeRounded = RoundedCornerShape(14.dp)

    // Both variants are translucent ARGB values, picked by the theme's dark flag rather than read
    // from the theme.
    val containerColor = if (colors.isDark) Color(0xE81C212B) else Color(0xF2FFFFFF)

    // Trimming comes before the blank check, so "  x  " shows as "x", and an empty or
    // whitespace-only name falls back to the placeholder label.
    val name = partnerName.trim().ifBlank { "Пользователь" }
    // Modifier order sets the layers. The outer padding is a margin outside the shadow. The shadow
    // is drawn unclipped, then clip, background and border share the rounded shape. The inner
    // padding keeps the content off the border. Moving any step changes where the shadow, fill or
    // outline land.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 10.dp, vertical = 8.dp)
            .shadow(6.dp, shapeRounded, clip = false)
            .clip(shapeRounded)
            .background(containerColor)
            .border(1.dp, if (colors.isDark) Color.White.copy(alpha = 0.08f) else Color.Black.copy(alpha = 0.06f), shapeRounded)
            .padding(horizontal = 10.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The description is null, so screen readers skip this leading icon as decoration.
        androidx.compose.material3.Icon(
            imageVector = Icons.Outlined.PersonAdd,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = TgAccent
        )
        Spacer(modifier = Modifier.width(10.dp))
        // The weight gives the text column only the width left after the fixed-size button and
        // close icon. Single-line ellipsis then cuts long names instead of pushing those controls
        // off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "Нет в контактах",
                color = tgText,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = name,
                color = tgSecondary,
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        Spacer(modifier = Modifier.width(4.dp))
        TextButton(
            onClick = onAdd,
            contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
        ) {
            Text(
                text = "Добавить",
                color = TgAccent,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        // The click handler comes before padding, so the whole 28dp box takes taps while the glyph
        // is drawn 4dp inside it. Unlike the leading icon, it carries an accessibility label.
        Icon(
            imageVector = Icons.Outlined.Close,
            contentDescription = "Скрыть",
            modifier = Modifier
                .size(28.dp)
                .clickable(onClick = onDismiss)
                .padding(4.dp),
            tint = tgSecondary
        )
    }
}
