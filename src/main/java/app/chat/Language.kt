package app.chat

/** UI language; the constant name is what app_language stores. */
enum class Language(val code: String) {
    Russian("ru"),
    English("en");

    companion object {
        val RU = Russian
    }
}
