/*
 * Holds one entry of a post's viewer list; hashing and printing are rewritten to one fixed field
 * order, while equality stays data-class generated.
 */
package app.api

/** One viewer in the per-post viewer list. */
data class ChannelPostViewer(
    val userId: Int,
    val username: String,
    val fullName: String,
    val avatar: String?,
    val viewedAt: String,
    val verified: Boolean,
    val nameVerified: Boolean,
    val isPremium: Boolean
) {
    // Hashing and printing put viewedAt last, unlike the constructor.
    override fun hashCode(): Int {
        // Covers the same eight properties as the generated equals, so equal viewers still hash
        // equal. A null avatar adds 0, and each Boolean adds its JVM hash: 1231 for true, 1237 for
        // false.
        var result = userId.hashCode()
        result = result * 31 + username.hashCode()
        result = result * 31 + fullName.hashCode()
        result = result * 31 + (avatar?.hashCode() ?: 0)
        result = result * 31 + verified.hashCode()
        result = result * 31 + nameVerified.hashCode()
        result = result * 31 + isPremium.hashCode()
        result = result * 31 + viewedAt.hashCode()
        return result
    }

    override fun toString(): String =
        "TwintyChannelPostViewUser(userId=$userId, username=$username, fullName=$fullName, avatar=$avatar, " +
            "verified=$verified, nameVerified=$nameVerified, isPremium=$isPremium, viewedAt=$viewedAt)"
}
