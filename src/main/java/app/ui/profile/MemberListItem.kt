/*
 * Draws one clickable member row: a 46 dp avatar, then the name on one line and a role label below
 * it. Tapping anywhere on the row passes the member to the caller.
 */
package app.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.GroupMember
import app.ui.components.AvatarBubble
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText

/**
 * Строка участника: аватар, имя и роль.
 */
@Composable
fun MemberListItem(
    member: GroupMember,
    onClick: (GroupMember) -> Unit,
) {
    // Keying remember on member and onClick keeps the same click lambda across recompositions
    // until either of them changes.
    val onRowClick = remember(member, onClick) { { onClick(member) } }
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onRowClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The color call gets "u_" plus the member id, so a given member always gets the same
        // input.
        AvatarBubble(
            title = member.displayName, avatarColor = android.support.v4.media.session.b_2.d("u_${member.id}"),
            size = 46.dp, photoUrl = member.avatarUrl,
        )
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Text(
                member.displayName,
                color = tgText,
                fontSize = 16.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = when {
                    // The checks run in order, so a member who is both you and the creator shows
                    // "Это вы", and anyone else who is not the creator is labelled administrator.
                    member.isYou -> "Это вы"
                    member.isCreator -> "Создатель"
                    else -> "Администратор"
                },
                color = tgSecondary,
                fontSize = 13.sp,
            )
        }
    }
}
