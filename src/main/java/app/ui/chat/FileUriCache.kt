package app.ui.chat

import android.net.Uri
import java.util.concurrent.ConcurrentHashMap

/** Files of chat messages already downloaded in this process: the local Uri by the file's URL (FileMessageBubble). */
object FileUriCache {
    val uris = ConcurrentHashMap<String, Uri>()
}
