package app.chat

/** The peer's user id of a one-to-one chat id ("u_42" → 42); null for groups, channels and others. */
fun directPeerId(chatId: String): Int? =
    chatId.takeIf { it.startsWith("u_") }?.removePrefix("u_")?.toIntOrNull()?.takeIf { it > 0 }
