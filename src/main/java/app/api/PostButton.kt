/*
 * Describes a button attached to a post, with its target and click statistics.
 */
package app.api

data class PostButton(
    val id: String,
    val type: String,
    val text: String,
    val url: String?,
    val username: String?,
    val userId: Int?,
    val clickCount: Int,
    val uniqueClickers: Int
) {
    /**
     * Builds a button without statistics, setting both click counts to zero.
     */
    constructor(
        id: String,
        type: String,
        text: String,
        url: String?,
        username: String?,
        userId: Int?
    ) : this(id, type, text, url, username, userId, 0, 0)
}
