package model

/** The outbox's queued item under the name CreatePollJob gives it. */
typealias OutgoingStatus = app.chat.OutboxItem
