package app.api

data class TwintyGifItem(
    val id: String,
    val title: String,
    val url: String,
    val previewUrl: String,
    val width: Int,
    val height: Int
) {
    /**
     * Uses an empty title and zero width and height when they are unknown.
     */
    constructor(id: String, url: String, previewUrl: String) : this(id, "", url, previewUrl, 0, 0)

    /** The order ResultLoader gives: width, height, id, title, url, preview. */
    constructor(w: Int, h: Int, gifId: String, gifTitle: String, gifUrl: String, preview: String) : this(gifId, gifTitle, gifUrl, preview, w, h)
}
