package app.ui.stories

/** A chat a story is sent to, by the id the server knows it under ("u_12", "g_3"), as ApiClient.shareStory takes it. */
typealias Chat = String
