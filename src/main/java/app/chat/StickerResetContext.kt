package app.chat

import android.content.Context

/** The user's sticker cache as ChatListLoader holds it for its reload (ChatLoaders.reload). */
class StickerResetContext(context: Context) : StickerCache(context)
