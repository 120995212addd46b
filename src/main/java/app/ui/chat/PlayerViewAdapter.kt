/*
 * Sets up a media3 PlayerView for a given ExoPlayer behind a function-typed entry point whose
 * behaviour depends on mode. Mode 0 takes a Context, builds a black, clipped container holding one
 * PlayerView and returns it. Any other mode takes that FrameLayout, rebinds the player to its
 * first child and returns Unit.
 */
package app.ui.chat

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

internal class PlayerViewAdapter(private val player: ExoPlayer, private val mode: Int) : (Any?) -> Any? {
    override fun invoke(context: Any?): Any? = when(mode) {
        0 -> { context as Context
        // One provider instance is shared by the container and the PlayerView, so both clip to the
        // same outline.
        val cornerClip = ClipOutlineProvider(0)
        val playerView = LayoutInflater.from(context).inflate(R.layout.video_player_view, null, false) as PlayerView
        playerView.setUseController(false)
        playerView.isClickable = false
        playerView.isFocusable = false
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
        playerView.player = player
        playerView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        playerView.clipToOutline = true
        playerView.outlineProvider = cornerClip
        playerView.setShutterBackgroundColor(android.graphics.Color.BLACK)
        playerView.setBackgroundColor(android.graphics.Color.BLACK)
        val container = FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            clipChildren = true
            clipToPadding = true
            clipToOutline = true
            outlineProvider = cornerClip
            setBackgroundColor(android.graphics.Color.BLACK)
            addView(playerView)
        }
            container }
        else -> { context as FrameLayout
            context.clipToOutline = true
            context.clipChildren = true
            // Outlines are refreshed only once the view has been laid out with a nonzero width.
            if (context.width > 0) context.invalidateOutline()
            // Relies on the PlayerView being child 0, as mode 0 builds it; if it is not, the safe
            // cast gives null and no player is bound.
            val playerView = context.getChildAt(0) as? PlayerView
            playerView?.player = player
            playerView?.isClickable = false
            playerView?.isFocusable = false
            playerView?.clipToOutline = true
            if (playerView != null && playerView.width > 0) playerView.invalidateOutline()
            Unit }
    }
}
