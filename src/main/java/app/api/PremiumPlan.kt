/*
 * One premium plan with its length in days and months, its price and its label.
 */
package app.api

data class PremiumPlan(
    val id: String,
    val days: Int,
    val months: Int,
    val priceRub: Double,
    val label: String
)
