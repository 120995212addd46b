package app.core

/** The notification switches, as ProfileEventHandler's kind 2 takes them. */
typealias RoutingState = app.chat.NotificationSettings
