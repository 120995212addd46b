/*
 * Gallery photo: a stable numeric id plus its content Uri.
 */
package app.ui.chat

import android.net.Uri

data class GalleryPhoto(
    val id: Long,
    val uri: Uri,
)
