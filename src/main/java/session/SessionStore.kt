package session

/** Токен сессии в памяти процесса: его читают push, ответ из уведомления и загрузка картинок. */
object SessionStore {
    @Volatile
    var token: String? = null

    var sessionToken: String?
        get() = token
        set(value) { token = value }
}
