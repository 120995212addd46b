package app.ui.stories

object ListStore {
    @Volatile var storeHolder: ChatCache? = null
    @Volatile var listenerId: Int = 0
    @Volatile @JvmField var mentionList: List<UserItem> = emptyList()
    @Volatile @JvmField var version: Int = 0

    fun getVersion(): Int = version

    fun getMentionList(): List<UserItem> = mentionList
}

// Stores the list and forwards it to the registered holder; failures are ignored.
fun trackToBgm(list: List<UserItem>) {
    ListStore.mentionList = list
    // Each volatile field is read once, so the check and the call use the same holder and id.
    val groupId = ListStore.listenerId
    val holder = ListStore.storeHolder
    if (groupId > 0 && holder != null) {
        kotlin.runCatching {
            holder.groupToJson(groupId, list)
        }
    }
}
