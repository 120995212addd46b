package app.chat

/** App theme: follow the device, or force light / dark. [id] is the value stored under theme_mode. */
enum class ThemeMode(val id: String) {
    System("system"),
    Light("light"),
    Dark("dark");

    val value: String get() = id
}
