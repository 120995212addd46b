/*
 * Shows a bottom sheet from an avatar that offers to watch a story, open a photo, or both,
 * depending on two flags. Each option is an AvatarSheetAction row, and its click runs the matching
 * callback and then onDismiss. With both flags false, no sheet is composed. LucideIcons supplies
 * the two row icons from the Material outlined set.
 */
@file:JvmName("AvatarStoryOrPhotoSheetKt")

package app.ui.stories

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.outlined.LocalFireDepartment
import androidx.compose.material.icons.outlined.Share
import app.ui.theme.FlicktyThemeColors
import app.ui.theme.TgText

/**
 * One full-width clickable row with an icon, then a label. The icon has no content description
 * because the text beside it already names the action.
 */
@Composable
fun AvatarSheetAction(icon: ImageVector, text: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The icon and the label use the same TgText colour, so they match in both themes.
        val tGText = TgText
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(22.dp),
            tint = tGText
        )
        // A fixed 16 dp gap sits between the 22 dp icon and the label.
        Spacer(Modifier.width(16.dp))
        Text(
            text = text,
            color = TgText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * Lists at most two actions, with the story row always above the photo row. Each row is composed
 * only when its flag is true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AvatarStoryOrPhotoSheet(
    hasStory: Boolean,
    hasPhoto: Boolean,
    onOpenStory: () -> Unit,
    onOpenPhoto: () -> Unit,
    onDismiss: () -> Unit
) {
    // With neither a story nor a photo there is nothing to offer, so the function returns before
    // building the sheet state, and no callback runs.
    if (!hasStory && !hasPhoto) return
    val colors = FlicktyThemeColors
    // Skipping the partially expanded state makes the sheet open straight to full height.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // The background follows the theme: a fixed dark colour when isDark is set, white otherwise.
    val sheetBg = if (colors.isDark) Color(0xFF1C1F26) else Color.White
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = state,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        containerColor = sheetBg
    ) {
        if (hasStory) {
            // The story callback runs first and onDismiss runs second, so the sheet closes after
            // the action has started.
            AvatarSheetAction(
                icon = LucideIcons.Flame,
                text = "Смотреть историю",
                onClick = { onOpenStory(); onDismiss() }
            )
        }
        if (hasPhoto) {
            AvatarSheetAction(
                icon = LucideIcons.Share,
                text = "Открыть фотографию",
                onClick = { onOpenPhoto(); onDismiss() }
            )
        }
    }
}

/** The Lucide-style icons of the avatar sheet, drawn with the matching Material icons. */
object LucideIcons {
    /**
     * Each getter returns the Material icon on every read, with nothing cached in the object.
     */
    val Flame: ImageVector get() = androidx.compose.material.icons.Icons.Outlined.LocalFireDepartment
    val Share: ImageVector get() = androidx.compose.material.icons.Icons.Outlined.Share
}
