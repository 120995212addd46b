package app.api

/** Details needed to make a card or SBP transfer. */
data class PaymentInfo(
    val recipientName: String,
    val cardNumber: String,
    val sbpPhone: String,
    val bankHint: String,
    val instruction: String,
    val username: String
) {
    /**
     * The printed label differs from the class name, so log searches must match this prefix.
     */
    override fun toString(): String =
        "TwintyTwinPaymentInfo(recipientName=$recipientName, cardNumber=$cardNumber, sbpPhone=$sbpPhone, " +
            "bankHint=$bankHint, instruction=$instruction, username=$username)"
}
