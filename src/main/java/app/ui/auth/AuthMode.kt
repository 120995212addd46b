package app.ui.auth

/** Step of AuthScreen: sign in, create an account, or enter the e-mail code. */
enum class AuthMode { Login, Register, Verify }

/** Step whose title and hint AuthStepContent shows. */
enum class AuthState { LOGIN_CHOICE, REGISTER, CONFIRM_CODE }
