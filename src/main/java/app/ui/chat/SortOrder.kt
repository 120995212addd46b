package app.ui.chat

/** Tabs of the GIF picker: trending search, recently used, favourites. */
enum class SortOrder { Trending, Recent, Favorites }
