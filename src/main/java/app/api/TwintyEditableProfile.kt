package app.api

/**
 * Only id, username and fullName are required; other fields default to empty, false, or a null
 * avatar.
 */
data class TwintyEditableProfile(
    val id: Int,
    val username: String,
    val fullName: String,
    val bio: String = "",
    val website: String = "",
    val location: String = "",
    val phone: String = "",
    val avatar: String? = null,
    val nameFieldLocked: Boolean = false,
    val nowStatusPreset: String = "",
    val nowStatusText: String = "",
    val accountCategory: String = "",
    val vkUrl: String = "",
    val telegramUrl: String = "",
    val okUrl: String = "",
    val rutubeUrl: String = "",
    val maxUrl: String = "",
    val isPremium: Boolean = false,
    val birthday: String = "",
    val phoneVisible: Boolean = false,
    val inactivityMonths: Int = 6,
) {
    /** The profile's city, as the edit screen names [location]. */
    val city: String get() = location

    /** The avatar's URL, as the edit screen names [avatar]. */
    val avatarUrl: String? get() = avatar

    /** The name shown on the viewer's unsent comment (SendMessageCoroutine2), as it names [fullName]. */
    val displayName: String get() = fullName
}
