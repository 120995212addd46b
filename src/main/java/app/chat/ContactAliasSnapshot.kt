/*
 * Holds one owner's cached aliases, saved contacts and deleted ids, and picks display names.
 */
package app.chat

data class ContactAliasSnapshot(
    val aliases: Map<Int, ContactAlias> = emptyMap(),
    val deletedIds: Set<Int> = emptySet(),
    val savedContacts: Map<Int, SavedMessengerContact> = emptyMap()
) {
    /**
     * Prefers a non-blank alias, then a non-blank saved name, else "@" plus fallbackUsername.
     */
    fun resolveName(userId: Int, fallbackUsername: String): String {
        if (userId <= 0) return "@$fallbackUsername"
        val aliasName = aliases[userId]?.displayName?.takeIf { it.isNotBlank() }
        if (aliasName != null) return aliasName
        val savedName = savedContacts[userId]?.name?.takeIf { it.isNotBlank() }
        if (savedName != null) return savedName
        return "@$fallbackUsername"
    }
}
