package network

/** The viewer's profile, whose unsent comments LoadMessagesJob shows, under the name it gives it (none when unknown). */
typealias OutgoingSender = app.api.TwintyEditableProfile?
