/*
 * Describes a group, hashed and printed with groupId first instead of in constructor order.
 */
package app.api

data class CommonGroup(val title: String, val avatarUrl: String?, val groupId: Int, val memberCount: Int) {
    // Hashing and printing put groupId first, unlike the constructor.
    override fun hashCode(): Int {
        // Uses the same four properties as the generated equals, so equal groups hash equal; a
        // null avatarUrl adds 0.
        var result = groupId.hashCode()
        result = result * 31 + title.hashCode()
        result = result * 31 + (avatarUrl?.hashCode() ?: 0)
        result = result * 31 + memberCount.hashCode()
        return result
    }

    override fun toString(): String =
        "TwintyCommonGroup(groupId=$groupId, title=$title, avatarUrl=$avatarUrl, memberCount=$memberCount)"
}
