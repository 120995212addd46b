package app.ui.main

import app.api.ApiClient

/** The account's phone, from its editable profile ("" when none is set). */
internal fun ApiClient.fetchMyPhone(): String = getProfile().phone

/**
 * The realtime connection MainShell opens on entry. app/realtime (the websocket) is not in the
 * build yet, so there is nothing to open; the api part joins it here.
 */
internal fun ApiClient.connect() = Unit
