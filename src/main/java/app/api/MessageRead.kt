package app.api

import E2.ReceiptList

/**
 * Chat event carrying read receipts reported for chat chatId.
 */
data class MessageRead(
    val chatId: String,
    val receipts: ReceiptList,
) : ChatEvent()
