/*
 * Describes one group member and derives a display name that is never blank.
 */
package app.api

data class GroupMember(
    val id: Int,
    val username: String,
    val avatarUrl: String?,
    val isCreator: Boolean,
    val isAdmin: Boolean,
    val isYou: Boolean,
    val fullName: String,
    val presenceText: String,
) {
    val displayName: String
        get() {
            var result = fullName.trim()
            if (result.isBlank()) {
                // Drops one leading @, so "@ann" shows as "ann"; a blank result falls back to the
                // fixed label.
                result = username.removePrefix("@")
                if (result.isBlank()) {
                    result = "Участник"
                }
            }
            return result
        }
}
