/*
 * Reports whether a username is valid and available, with a message to show.
 */
package app.api

data class UsernameAvailability(
    val username: String,
    val message: String,
    val valid: Boolean,
    val available: Boolean
) {
    // Hash and text list the message last, unlike the constructor.
    override fun hashCode(): Int {
        // Uses the same four properties as the generated equals, so equal instances still hash
        // alike; only the mixing order differs.
        var result = username.hashCode()
        result = 31 * result + valid.hashCode()
        result = 31 * result + available.hashCode()
        return 31 * result + message.hashCode()
    }

    override fun toString(): String =
        "UsernameAvailability(username=$username, valid=$valid, available=$available, message=$message)"
}
