/*
 * Carries a registration reply: message text, email, and whether an email was sent.
 */
package app.api

data class RegisterResult(
    val message: String,
    val email: String,
    val emailSent: Boolean
)
