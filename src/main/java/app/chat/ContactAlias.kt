/*
 * Pairs a user id with first and last names, joined and trimmed for display.
 */
package app.chat

data class ContactAlias(
    val userId: Int,
    val firstName: String,
    val lastName: String
) {
    val displayName: String get() = "$firstName $lastName".trim()
    val isBlank: Boolean get() = firstName.isBlank() && lastName.isBlank()
}
