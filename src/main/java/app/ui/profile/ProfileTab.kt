package app.ui.profile

/** Panes of the own profile tab: the profile itself (0) and its settings page (1). */
enum class ProfileTab {
    Profile,
    Settings,
    Posts,
    Gifts,
    Archive,
}
