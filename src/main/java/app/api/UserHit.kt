/*
 * Holds a short user record with premium and verified flags.
 */
package app.api

/**
 * Both flags default to false when callers omit them.
 */
data class UserHit(val id: Int, val username: String, val fullName: String, val avatar: String?, val isPremium: Boolean = false, val isVerified: Boolean = false) {
    override fun toString(): String =
        "TwintyUserHit(id=$id, username=$username, fullName=$fullName, avatar=$avatar, isPremium=$isPremium, " +
            "isVerified=$isVerified)"
}
