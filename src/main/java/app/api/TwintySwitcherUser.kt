/*
 * Holds one user's id, names, optional avatar and a verified flag, which defaults to false.
 */
package app.api

data class TwintySwitcherUser(
    val id: Int,
    val username: String,
    val fullName: String,
    val avatar: String?,
    val verified: Boolean = false,
)
