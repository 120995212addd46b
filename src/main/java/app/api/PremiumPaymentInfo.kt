/*
 * Gathers payment details, price, gift markup, an optional gift recipient and the premium plans
 * offered.
 */
package app.api

data class PremiumPaymentInfo(
    val recipientName: String,
    val cardNumber: String,
    val sbpPhone: String,
    val bankHint: String,
    val instruction: String,
    val username: String,
    val priceRub: Double,
    val periodDays: Int,
    val giftPricing: Boolean,
    val giftMarkupPercent: Double,
    val giftRecipient: PremiumGiftRecipient?,
    val plans: List<PremiumPlan>
)
