package app.chat

/** App theme: follow the device, or force light / dark. [id] is the value stored under theme_mode. */
enum class ThemeMode(val id: String, val label: String) {
    System("system", "Системная"),
    Light("light", "Светлая"),
    Dark("dark", "Тёмная");

    val value: String get() = id
}
