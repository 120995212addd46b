package app.ui.chat

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Timestamp of a message made on the device, in the server's createdAt form. */
object ChatClock {
    fun currentTimeString(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
}

internal fun currentTimestamp(): String = ChatClock.currentTimeString()
