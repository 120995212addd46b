package app.ui.profile

/** Tabs of another user's profile; loading and rendering go by ordinal (0 posts … 3 groups). */
enum class ContentMode(val title: String) {
    Posts("Публикации"),
    Gifts("Подарки"),
    Links("Ссылки"),
    Groups("Общие группы"),
}

/** The same tabs as ProfileLoader names them. */
typealias ContentTab = ContentMode
