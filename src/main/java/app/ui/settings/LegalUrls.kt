package app.ui.settings

// The pages the documents screen opens. Terms and privacy policy are the ones the sign-up screen
// links to; the consent and support pages sit beside them on the same site.
const val TERMS_URL = "https://twin.example/terms"
const val PRIVACY_POLICY_URL = "https://twin.example/privacy"
const val PERSONAL_DATA_CONSENT_URL = "https://twin.example/personal-data"
const val SUPPORT_URL = "https://twin.example/support"
