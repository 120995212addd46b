package app.ui.profile

/**
 * Written from its one call (InviteActions' shared contact line): a Russian number of eleven digits
 * ("79001234567", "8 900 123-45-67") as "+7 900 123-45-67"; any other text stays as it is.
 */
object PhoneFormatter {
    fun format(value: String): String {
        val digits = value.filter { it.isDigit() }
        if (digits.length != 11 || digits[0] !in "78" || value.any { it.isLetter() }) return value
        return "+7 ${digits.substring(1, 4)} ${digits.substring(4, 7)}-${digits.substring(7, 9)}-${digits.substring(9)}"
    }
}
