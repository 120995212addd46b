/*
 * Carries the outcome of redeeming a promo code; rewardImage alone may be null.
 */
package app.api

data class TwintyPromoRedeemResult(
    val message: String,
    val rewardType: String,
    val rewardLabel: String,
    val rewardTitle: String,
    val rewardImage: String?,
)
