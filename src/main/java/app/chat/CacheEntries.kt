package app.chat

/** What "Данные и память" clears: one local cache, or all of them. */
enum class CacheEntries {
    MESSAGES,
    STICKERS,
    MEDIA,
    ALL,
}
