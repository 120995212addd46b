/*
 * Wraps a channel-selection callback in a two-argument function whose behaviour is chosen by kind:
 * it either filters channel picks or hands a Composer to showQrCameraPreview.
 */
package app.ui.profile

import androidx.compose.runtime.Composer
import app.ui.settings.showQrCameraPreview

class ChannelSelectionLambda(
    private val currentChannelId: Int,
    private val kind: Int,
    private val selectChannel: (Int) -> Unit
) : Function2<Any?, Any?, Unit> {
    /**
     * This constructor always sets kind 2, so such instances take the Composer branch.
     */
    constructor(
        selectChannel: (Int) -> Unit,
        currentChannelId: Int
    ) : this(
        currentChannelId = currentChannelId,
        kind = 2,
        selectChannel = selectChannel
    )

    override fun invoke(innerContent: Any?, outerContent: Any?) {
        when (kind) {
            0 -> {
                val channelId = innerContent as Int
                // Ignores non-positive ids and the current channel: with currentChannelId 3,
                // invoke(3, x) does nothing, while invoke(7, x) selects 7.
                if (channelId > 0 && channelId != currentChannelId) {
                    selectChannel.invoke(channelId)
                }
            }
            // Applies the same filter as kind 0.
            1 -> {
                val channelId = innerContent as Int
                if (channelId > 0 && channelId != currentChannelId) {
                    selectChannel.invoke(channelId)
                }
            }
            else -> {
                val composer = innerContent as Composer
                showQrCameraPreview(selectChannel, composer, currentChannelId)
            }
        }
    }
}
