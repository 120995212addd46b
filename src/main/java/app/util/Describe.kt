package app.util

/** Текст ошибки для пользователя: сообщение исключения или имя его класса. */
fun Throwable.describe(): String = message?.takeIf { it.isNotBlank() } ?: javaClass.simpleName
