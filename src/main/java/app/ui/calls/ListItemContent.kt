/*
 * Builds one row of the calls history list. It passes the call at index, which must be inside
 * items, to callHistoryRowNoFlags together with a callback that checks the RECORD_AUDIO permission
 * first. That callback is remembered and rebuilt only when context, onClick or launcher change.
 */
package app.ui.calls

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.api.Call
import app.api.CallPeer

class ListItemContent(
    private val items: List<Call>,
    private val context: Context,
    private val onClick: (CallPeer) -> Unit,
    private val launcher: ActivityResultLauncher<String>,
    private val selectedState: MutableState<CallPeer?>,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val call = items[index]
        val onCall = remember(context, onClick, launcher) {
            PermissionRequester(context, onClick, launcher, selectedState)
        }
        callHistoryRowNoFlags(call, onCall)
    }
}
