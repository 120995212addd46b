package app.ui.stories

/** Background behind a text layer: none, a filled plate or an outline. */
enum class BorderStyle { None, Fill, Outline }

typealias StoryTextBackground = BorderStyle
