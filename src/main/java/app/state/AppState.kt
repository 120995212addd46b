package app.state

/** The app's state, as StoryGestureHandler names it. */
typealias AppState = me.twin.app.AppViewModel
