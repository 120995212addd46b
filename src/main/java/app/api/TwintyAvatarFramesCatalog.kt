/*
 * Bundles the viewer's twins balance and installed frame id with the list of frames.
 */
package app.api

data class TwintyAvatarFramesCatalog(
    val viewerTwinsBalance: Double,
    val installedFrameId: Int,
    val frames: List<TwintyAvatarFrame>,
)
