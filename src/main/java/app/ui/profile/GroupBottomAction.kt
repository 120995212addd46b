package app.ui.profile

/** Tabs at the bottom of a channel profile. */
enum class GroupBottomAction(val label: String) {
    Media("Медиа"),
    Links("Ссылки"),
    Polls("Опросы"),
    Similar("Похожие каналы"),
}
