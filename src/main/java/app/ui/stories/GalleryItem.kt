/*
 * One gallery media entry; duration and bucket id take defaults when omitted.
 */
package app.ui.stories

import android.net.Uri

data class GalleryItem(
    val id: Long,
    val uri: Uri,
    val isVideo: Boolean,
    val durationMs: Long = 0L,
    val bucketId: String = "",
)
