package app.api

/**
 * Defaults to "none", so a status built without arguments allows sending an invite.
 */
data class TwintySeriesInviteStatus(

    val status: String = "none"

){
    // True when an invite can be sent: no invite yet, or the last one was rejected
    val canSendInvite: Boolean
        get() = status == "none" || status == "rejected_by_partner" || status == "rejected_you"
}
