package app.ui.profile

/** Panes of the group edit screen. */
enum class GroupEditPane {
    Main,
    Permissions,
    TypeAndLink,
    JoinRequests,
}

/** The Java callers' names for the panes of [GroupEditPane]. */
object ScreenTab {
    @JvmField val Main = GroupEditPane.Main
    @JvmField val Permissions = GroupEditPane.Permissions
    @JvmField val ChannelType = GroupEditPane.TypeAndLink
    @JvmField val JoinRequests = GroupEditPane.JoinRequests
}
