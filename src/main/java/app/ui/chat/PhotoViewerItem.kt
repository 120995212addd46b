/*
 * Viewer photo entry; imageUrl and timestamp just mirror url and time.
 */
package app.ui.chat

data class PhotoViewerItem(
  val id: String,
  val url: String,
  val caption: String = "",
  val time: String = "",
) {
  val imageUrl: String get() = url
  val timestamp: String get() = time
}
