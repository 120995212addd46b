package app.update

/** Ошибка обновления с текстом для пользователя. */
data class UpdateError(val message: String) : UpdateResult() {
    override fun toString(): String = "Error(message=$message)"
}
