package app.ui.profile

/** Panes of the group info screen. */
enum class GroupInfoPane {
    Info,
    InviteLink,
}
