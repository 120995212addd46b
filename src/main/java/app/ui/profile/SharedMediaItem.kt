/*
 * Holds one shared media entry: message, link, optional time and date.
 */
package app.ui.profile

internal data class SharedMediaItem(
    val messageId: String,
    val url: String,
    val time: String?,
    val date: String
)
