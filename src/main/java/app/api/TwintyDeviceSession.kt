/*
 * Holds one device session's id, labels, platform, IP address, creation time and current-session
 * flag.
 */
package app.api

data class TwintyDeviceSession(
    val id: Int,
    val title: String,
    val detail: String,
    val deviceLabel: String,
    val deviceKind: String,
    val platform: String,
    val ip: String,
    val createdAt: String,
    val isCurrent: Boolean,
)
