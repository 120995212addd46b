package app.ui.stories

import app.api.StoryHighlight

object ListStore {
    @Volatile @JvmField internal var storeHolder: app.chat.ContentCache? = null
    @Volatile @JvmField var listenerId: Int = 0
    @Volatile @JvmField var mentionList: List<StoryHighlight> = emptyList()
    @Volatile @JvmField var version: Int = 0

    fun getVersion(): Int = version

    fun getMentionList(): List<StoryHighlight> = mentionList

    /** Keeps the highlights and saves them for the current account. */
    @JvmStatic
    fun setMentionList(list: List<*>) = trackToBgm(list.filterIsInstance<StoryHighlight>())

    fun update(list: List<*>) = setMentionList(list)
}

// Stores the list and forwards it to the registered holder; failures are ignored.
fun trackToBgm(list: List<StoryHighlight>) {
    ListStore.mentionList = list
    // Each volatile field is read once, so the check and the call use the same holder and id.
    val groupId = ListStore.listenerId
    val holder = ListStore.storeHolder
    if (groupId > 0 && holder != null) {
        kotlin.runCatching {
            holder.saveHighlights(groupId, list)
        }
    }
}
