/*
 * Provides shared building blocks for editor cards: action rows, dividers, a text field card and a
 * member row for handing a group over. All are drawn in the theme's text and secondary colours,
 * with DangerRed for destructive rows. Each takes its content and callbacks from the caller and
 * keeps no state of its own.
 */
package app.ui.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgRed
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText

/** Colour of destructive rows (leave, delete). */
internal val DangerRed: Color = TgRed

/** One tappable row of an editor card: icon, title and an optional trailing part. */
@Composable
internal fun editActionRow(
    icon: ImageVector,
    title: String,
    trailing: (@Composable () -> Unit)? = null,
    iconTint: Color = tgText,
    titleColor: Color = tgText,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the whole padded row takes the tap, not only its content.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 13.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No content description is set, since the title next to the icon names the action.
        Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = iconTint)
        Spacer(Modifier.width(14.dp))
        // The weighted title takes the free width, pushing any trailing part to the right edge.
        Text(title, color = titleColor, fontSize = 16.sp, fontWeight = FontWeight.Medium, modifier = Modifier.weight(1f))
        if (trailing != null) trailing()
    }
}

/** Hairline between rows of an editor card, indented past the icons. */
@Composable
internal fun editDivider() {
    // The 52 dp indent equals the row's 16 dp start padding plus the 22 dp icon and the 14 dp
    // spacer, so the line starts under the titles.
    Box(Modifier.fillMaxWidth().padding(start = 52.dp).height(0.5.dp).background(tgSecondary.copy(alpha = 0.25f)))
}

/** A rounded text field card with a placeholder and an optional clear button. */
@Composable
internal fun editFieldCardDefault(
    value: String,
    onValueChange: (String) -> Unit,
    singleLine: Boolean,
    placeholder: String,
    containerColor: Color,
    minHeight: Dp = 52.dp,
    showClearButton: Boolean,
    onClearClick: () -> Unit,
    enabled: Boolean = true,
) {
    // clip comes before background, so the fill takes the rounded shape. heightIn only sets a
    // floor, so multi-line text can grow the card. Single-line fields are centred vertically and
    // multi-line text starts at the top.
    Row(
        Modifier.fillMaxWidth().heightIn(min = minHeight).clip(RoundedCornerShape(16.dp)).background(containerColor)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = if (singleLine) Alignment.CenterVertically else Alignment.Top,
    ) {
        // Disabled fields draw their text in the secondary colour, and the cursor uses the brand
        // colour.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            enabled = enabled,
            singleLine = singleLine,
            textStyle = TextStyle(color = if (enabled) tgText else tgSecondary, fontSize = 16.sp),
            cursorBrush = SolidColor(brandColor),
            decorationBox = { inner ->
                Box {
                    // The placeholder is drawn only while the value is empty, under the field in
                    // the same Box, and it disappears with the first character.
                    if (value.isEmpty()) Text(placeholder, color = tgSecondary, fontSize = 16.sp)
                    inner()
                }
            },
        )
        if (showClearButton) {
            // A 20 dp icon clipped with a 10 dp corner is a circle, and clipping before clickable
            // keeps the press ripple inside it.
            Icon(
                Icons.Filled.Close, "Очистить",
                modifier = Modifier.size(20.dp).clip(RoundedCornerShape(10.dp)).clickable(onClick = onClearClick),
                tint = tgSecondary,
            )
        }
    }
}

/** A member the owner may hand the group over to, in OwnershipSheetContent: name and @username. */
@Composable
internal fun transferMemberRowDefault(member: app.api.GroupMember, enabled: Boolean, onClick: () -> Unit) {
    // With enabled false the row ignores taps but keeps its look.
    Row(
        Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(horizontal = 20.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(member.displayName, color = tgText, fontSize = 16.sp, modifier = Modifier.weight(1f))
        // Any leading "@" is stripped before one is added, so "bob" and "@bob" both show as
        // "@bob".
        Text("@" + member.username.removePrefix("@"), color = tgSecondary, fontSize = 13.sp)
    }
}
