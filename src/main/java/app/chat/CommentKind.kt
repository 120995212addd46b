package app.chat

/** What an outgoing channel comment carries; stored by name in the comment outbox. */
enum class CommentKind {
    Text,
    Sticker,
    Gif,
    Photo,
}
