package model

/** The saved comments and the unsent ones under the names LoadMessagesJob gives them. */
typealias CommentsCache = app.chat.ChannelCommentCache
typealias OutboxStore = app.chat.CommentOutbox
