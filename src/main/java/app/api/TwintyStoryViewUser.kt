/*
 * Immutable story viewer record holding both id and userId; only avatar is nullable.
 */
package app.api

data class TwintyStoryViewUser(

    val id: Int,

    val userId: Int,

    val username: String,

    val fullName: String,

    val avatar: String?,

    val verified: Boolean,

    val nameVerified: Boolean,

    val viewedAt: String

)
