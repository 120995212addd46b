package app.chat

/** What an outbox item carries. */
enum class AttachmentKind { Text, Photo, Voice, VideoNote, File, Gif, Sticker, Poll }
