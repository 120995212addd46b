/*
 * Immutable ICE server entry: a URL list plus an optional username and credential.
 */
package app.api

data class IceServer(
    val urls: List<String>,
    val username: String?,
    val credential: String?,
)
