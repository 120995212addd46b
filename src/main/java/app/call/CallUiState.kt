/*
 * Immutable snapshot of call UI state; the all-default instance stands for an idle, empty call.
 */
package app.call

import app.call.PeerInfo

data class CallUiState(
    val phase: CallPhase = CallPhase.Idle,
    val callId: String? = null,
    val peer: PeerInfo? = null,
    val muted: Boolean = false,
    val speakerOn: Boolean = false,
    val error: String? = null,
    val startedAtMs: Long? = null,
)
