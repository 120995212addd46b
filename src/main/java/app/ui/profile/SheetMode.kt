package app.ui.profile

/** Screens of the group info sheet; GroupInfoContent picks the screen by ordinal. */
enum class SheetMode {
    Info,
    Edit,
    Admins,
    AddAdmin,
    Media,
    AddMembers,
    InviteLink,
    Members,
    Stats,
}

/** The Java callers' names for the screens of [SheetMode]. */
object SettingsSection {
    @JvmField val Info = SheetMode.Info
    @JvmField val Edit = SheetMode.Edit
    @JvmField val Admins = SheetMode.Admins
}

/** The Java callers' names for the screens of [SheetMode]. */
object GroupSettingsSection {
    @JvmField val Info = SheetMode.Info
    @JvmField val Edit = SheetMode.Edit
    @JvmField val Admins = SheetMode.Admins
    @JvmField val AddAdmin = SheetMode.AddAdmin
    @JvmField val Attachments = SheetMode.Media
    @JvmField val AddMembers = SheetMode.AddMembers
    @JvmField val Subscribers = SheetMode.Members
    @JvmField val Stats = SheetMode.Stats
}
