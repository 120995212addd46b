package app.chat

/** Recipient of a gift picked on a profile: id, @name, shown name, avatar and whether it is oneself. */
data class GiftTarget(
    val userId: Int,
    val username: String,
    val fullName: String,
    val avatarUrl: String?,
    val isSelf: Boolean,
)
