/*
 * Immutable record of a call's other party; avatarUrl may be null.
 */
package app.api

data class TwintyCallPeer(

    val id: Int,

    val username: String,

    val fullName: String,

    val avatarUrl: String?

)
