package app.ui.calls

import androidx.compose.runtime.Composable
import app.api.Call
import app.api.CallPeer
import app.ui.theme.ThemeColors

/** A call history row with no extra flags: the row of the calls tab. */
@Composable
internal fun callHistoryRowNoFlags(call: Call, onClick: (CallPeer) -> Unit) = CallHistoryRow(call, onClick)

/** The clear-history sheet's dark styling follows the palette's dark flag. */
internal val ThemeColors.highlighted: Boolean get() = isDark
