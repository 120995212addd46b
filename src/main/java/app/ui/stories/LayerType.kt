package app.ui.stories

/** Kind of a story-editor layer: text-like layers (text, mention, place, hashtag, link) and picture layers. */
enum class LayerType { Text, Mention, Place, Hashtag, Link, Gif, Photo, CatalogSticker }

typealias LayerKind = LayerType

typealias StoryLayerType = LayerType
