/*
 * Groups the privacy switches as booleans, keeping the default profile tab and the who-can-call
 * choice as plain strings.
 */
package app.api

data class TwintyPrivacySettings(
    val hidePhone: Boolean,
    val hideFindByPhone: Boolean,
    val hideLastSeen: Boolean,
    val hideBio: Boolean,
    val hideLocation: Boolean,
    val hideWebsite: Boolean,
    val hideGifts: Boolean,
    val profileDefaultTab: String,
    val whoCanCall: String,
)
