/*
 * Draws one device session inside a grouped list, picking the corner shape from its position so
 * the rows form one card. A tap passes RevokeOne for that session to onSheetSet.
 */
package app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.api.TwintyDeviceSession
import app.ui.components.SettingsDivider
import app.ui.theme.TgElevated

@Composable
fun LazyItemScope.SessionRowItem(
    sessions: List<TwintyDeviceSession>,
    offset: Int,
    lastIndex: Int,
    actionEnabled: Boolean,
    onSheetSet: (AlertContent) -> Unit,
    index: Int
) {
    // get throws if index is outside sessions, so the caller must pass a valid position.
    val session = sessions.get(index)
    // Only the outer corners of the grouped list are rounded.
    androidx.compose.foundation.layout.Column(modifier = Modifier
            .fillMaxWidth()
            .clip(if (sessions.size == 1 && offset == 0) {
                RoundedCornerShape(18.dp)
            } else {
                // Index 0 gets top corners only, even for a single session when offset is not 0.
                if (index == 0) {
                    RoundedCornerShape(topStart = 18.dp, topEnd = 18.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
                } else {
                    // A nonzero offset keeps the last row square at the bottom, leaving the bottom
                    // corners to whatever row follows.
                    if (index == lastIndex && offset == 0) {
                        RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomEnd = 18.dp, bottomStart = 18.dp)
                    } else {
                        RoundedCornerShape(0.dp)
                    }
                }
            })
            .background(TgElevated)
        , verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
) {
        // Dividers go between rows only, never above the first one.
        if (index > 0) {
            SettingsDivider()
        }
        // Rows are clickable only while no sheet action runs.
        val enabled = actionEnabled
        // The select action opens the sheet for this session; it is rebuilt only when the
        // session object changes.
        val onSelect = remember(session) { { onSheetSet(RevokeOne(session)) } }
        // The row receives the enabled flag and select action worked out above.
        renderDeviceSessionRow(session, enabled, onSelect)
    }
}
