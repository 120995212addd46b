package app.player

import app.rtc.MediaHandle

/** A media handle that holds a player; release() frees the player and what it holds. */
interface PlayerHandle : MediaHandle {
    fun release()
}
