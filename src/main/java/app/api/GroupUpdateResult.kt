package app.api

/**
 * Immutable group update result; avatarUrl alone may be null.
 */
data class GroupUpdateResult(val title: String, val description: String, val avatarUrl: String?)
