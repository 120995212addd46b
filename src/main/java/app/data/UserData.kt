package app.data

/** A user, as StoryGestureHandler names it. */
typealias UserData = app.api.UserProfile
