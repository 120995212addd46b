package app.mapping

import app.api.ApiMessage
import app.chat.ChatMessage

/** A sent message as the chat shows it: the API's message is the chat's. */
fun ApiMessage.toChatMessage(): ChatMessage = this
