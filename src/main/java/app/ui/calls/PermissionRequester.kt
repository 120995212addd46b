/*
 * Puts a call action behind the RECORD_AUDIO runtime permission. If the permission is already
 * granted, the peer goes straight to onGranted. Otherwise the peer is stored in pendingPeer and
 * the system permission request is launched.
 */
package app.ui.calls

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import app.api.CallPeer

class PermissionRequester(
    private val context: Context,
    private val onGranted: (CallPeer) -> Unit,
    private val permissionLauncher: ActivityResultLauncher<String>,
    private val pendingPeer: MutableState<CallPeer?>,
) : (CallPeer) -> Unit {
    override fun invoke(peer: CallPeer) {
        // The permission is checked on every invocation, so if it is revoked later, the next call
        // goes back through the request.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED
        ) onGranted(peer)
        else {
            // Remember the peer so the call can continue once the permission is granted
            pendingPeer.value = peer
            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
        }
    }
}
