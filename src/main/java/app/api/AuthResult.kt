/*
 * Result of sign-in: a session token, a profile and an optional email-verification requirement.
 */
package app.api

data class AuthResult(
    val sessionToken: String,
    val user: UserProfile,
    val requiresVerification: Boolean = false,
    val verificationEmail: String? = null
)
