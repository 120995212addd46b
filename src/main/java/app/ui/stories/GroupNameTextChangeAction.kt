package app.ui.stories

import app.ui.chat.EmojiCategory

/** The key of a [category]'s emoji cell in the emoji grid (DrawingContentLambda; kind 3). */
class GroupNameTextChangeAction(private val category: EmojiCategory, private val kind: Int) : (Int, Any?) -> Any {
    override fun invoke(index: Int, item: Any?): Any = "${category.id}-$item"
}
