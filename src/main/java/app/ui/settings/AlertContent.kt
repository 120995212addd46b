package app.ui.settings

/**
 * What a sessions confirmation refers to: every session but the current one ([AllSessions]), or
 * one session ([RevokeOne]).
 */
sealed class AlertContent

object AllSessions : AlertContent()

typealias SessionTarget = AlertContent
typealias DevicesSheetTerminateAll = AllSessions
typealias DevicesSheetTerminateOne = RevokeOne
