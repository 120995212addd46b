package app.core

import app.api.UserHit

/** A phone-book match, as ContactAliasSync keeps it: the number, the name the phone book gives it, the account found for it. */
typealias ChatSelection = Triple<String, String, UserHit>
