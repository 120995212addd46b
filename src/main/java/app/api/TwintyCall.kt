/*
 * Immutable call record with non-null caller and callee ids; peer and endReason are nullable.
 */
package app.api

data class TwintyCall(

    val id: String,

    val status: String,

    val direction: String,

    val callerId: Int,

    val calleeId: Int,

    val peer: TwintyCallPeer?,

    val startedAt: String,

    val durationSec: Int,

    val endReason: String?

)
