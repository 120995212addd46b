package app.ui.main

/** What the main shell shows: one of its five tabs, or an overlay pane on top of them. */
sealed class MainPane {
    data class Tab(val index: Int) : MainPane()
    data class Link(val url: String) : MainPane()
    data object StickerCreate : MainPane()
    data object Compose : MainPane()
    data object Support : MainPane()
    data object About : MainPane()
    data object Premium : MainPane()
    data object ScanQr : MainPane()
    data object NotificationSettings : MainPane()
    data object MyChannels : MainPane()
    data object GiftInfo : MainPane()
    data object MyStickers : MainPane()
    data object MyGroups : MainPane()
    data object TwintyAppSetup : MainPane()
    data object Appearance : MainPane()
    data object ProfileEdit : MainPane()
}
