package app.ui.chat

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import app.api.UserHit
import app.chat.ChatPreview
import app.ui.theme.ThemeColors

// The small members that the chat's selection bars and mention list use under these names.

/** A button's click, as the selection bottom bar takes it. */
typealias Callback = () -> Unit

/** An icon button labelled [label] for accessibility (the selection bottom bar's reply and forward). */
@Composable
internal fun IconButtonComposable(onClick: () -> Unit, icon: ImageVector, label: String) {
    IconButton(onClick = onClick) { Icon(icon, contentDescription = label) }
}

/** An icon button tinted [tint] (the selection top bar's actions). */
@Composable
internal fun iconButton(icon: ImageVector, tint: Color, onClick: () -> Unit) {
    IconButton(onClick = onClick) { Icon(icon, contentDescription = icon.name.substringAfterLast('.'), tint = tint) }
}

internal val MentionCandidate.id: Int get() = userId
internal val ThemeColors.ink: Color get() = text
internal val ThemeColors.inkMute: Color get() = secondary
internal val UserHit.displayName: String get() = fullName
internal val UserHit.avatarUrl: String? get() = avatar
internal val ChatPreview.isSaved: Boolean get() = isFavorites
internal val ChatPreview.username: String get() = handle

/** A round avatar: the photo at [avatarUrl], else [name]'s initial (the mention list's rows). */
@Composable
internal fun Avatar(avatarUrl: String?, name: String, size: androidx.compose.ui.unit.Dp, isDark: Boolean, online: Boolean, verified: Boolean) =
    app.ui.components.AvatarBubble(name, app.ui.theme.Brand, size, avatarUrl)
