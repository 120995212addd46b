package app.ui.chat

/** A vertical slide's start (kind 8) or end (kind 9) offset: the content's full height. */
class SlideOffsetFunction(private val kind: Int) : (Int) -> Int {
    override fun invoke(fullHeight: Int): Int = fullHeight
}
