package app.ui.chat

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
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

/** An icon button tinted [tint] (the selection top bar's actions, the composer's), labelled by its icon's name unless [contentDescription] names it. */
@Composable
internal fun iconButton(icon: ImageVector, tint: Color, onClick: () -> Unit, contentDescription: String = icon.name.substringAfterLast('.'), clickable: Boolean = true) {
    IconButton(onClick = onClick, enabled = clickable) { Icon(icon, contentDescription = contentDescription, tint = tint) }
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

/** What the hashtag screen's search finds. */
class HashtagSearchResult(val hits: List<app.api.HashtagSearchHit>)

/** The reference a hashtag hit opens: its chat and message, "<chatId>/<messageId>". */
val app.api.HashtagSearchHit.refid: String? get() = "$chatId/$messageId"

/** Error texts for a failed request, as the hashtag screen shows them. */
object ErrorUtils {
    const val BACKEND_SEND = "Не удалось выполнить поиск"
    fun withServiceTag(context: android.content.Context, fallback: String, error: Throwable): String? =
        app.chat.ProfileCache.getErrorMessage(context, error, fallback)
}

// A day streak (app.api.Streak) under the names the series chip and sheet read.
internal val app.api.Streak.isActive: Boolean get() = active
internal val app.api.Streak.isFrozen: Boolean get() = frozen
internal val app.api.Streak.count: Int get() = streak
internal val app.api.Streak.isBroken: Boolean get() = broken
internal val app.api.Streak.previousCount: Int get() = brokenStreakCount
internal val app.api.Streak.writtenCount: Int get() = todayParticipants
internal val app.api.Streak.requiredCount: Int get() = requiredParticipants
internal val app.api.Streak.isCounted: Boolean get() = todayComplete
internal val app.api.Streak.isSkipped: Boolean get() = broken && canRestore
internal val app.api.Streak.restoresUsed: Int get() = (restorationsLimit - restorationsRemaining).coerceAtLeast(0)
internal val app.api.Streak.restoreLimit: Int get() = restorationsLimit

/** The drag handle of the series sheet: a short rounded bar. */
@Composable
internal fun SeriesStreakBar(color: Color) = androidx.compose.foundation.layout.Box(
    androidx.compose.ui.Modifier.padding(top = 10.dp, bottom = 2.dp).size(36.dp, 4.dp)
        .background(color, androidx.compose.foundation.shape.RoundedCornerShape(2.dp)),
)
