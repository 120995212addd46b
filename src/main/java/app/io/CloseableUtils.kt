package app.io

/** Phone-number helpers of the phone book reader and the contact match. */
object CloseableUtils {
    /** Digits and '+' of [raw], as the server indexes phones; null when fewer than 7 remain. */
    @JvmStatic
    fun normalizePhone(raw: String?): String? {
        val phone = raw.orEmpty().filter { it.isDigit() || it == '+' }
        return phone.takeIf { it.length >= 7 }
    }
}
