/*
 * Immutable snapshot of the current user, an optional linked user, and whether linking is allowed.
 */
package app.api

data class AccountSwitcherState(
    val current: SwitcherUser,
    val linked: SwitcherUser?,
    val canAddLinked: Boolean,
)
