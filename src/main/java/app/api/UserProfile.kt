/*
 * Holds a user's profile, hashed and printed with avatarFrameId moved to the end.
 */
package app.api

data class UserProfile(
    val id: Int,
    val avatarFrameId: Int,
    val username: String,
    val email: String,
    val fullName: String,
    val avatar: String?
) {
    // Hashing and printing put avatarFrameId last, unlike the constructor.
    override fun hashCode(): Int {
        // Covers the same six properties as the generated equals, so equal profiles hash equal; a
        // null avatar adds 0 to the running sum.
        var result = id.hashCode()
        result = result * 31 + username.hashCode()
        result = result * 31 + email.hashCode()
        result = result * 31 + fullName.hashCode()
        result = result * 31 + (avatar?.hashCode() ?: 0)
        result = result * 31 + avatarFrameId.hashCode()
        return result
    }

    override fun toString(): String =
        "TwintyUser(id=$id, username=$username, email=$email, fullName=$fullName, avatar=$avatar, " +
            "avatarFrameId=$avatarFrameId)"
}
