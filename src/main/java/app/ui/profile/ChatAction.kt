package app.ui.profile

/** Tabs of the shared media screen. */
enum class ChatAction(val label: String) {
    Media("Медиа"),
    Files("Файлы"),
    Voice("Голосовые"),
    Links("Ссылки"),
}

/** The same tabs as the shared-media paging reads them. */
typealias ContentKind = ChatAction
