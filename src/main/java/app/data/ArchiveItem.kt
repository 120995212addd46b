package app.data

/** A publication of the own profile, as ProfileEventHandler's pin kind takes it. */
typealias ArchiveItem = app.api.StoryHighlight
