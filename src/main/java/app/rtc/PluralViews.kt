/*
 * Picks the Russian word for "views" agreeing with a count; negative counts act as zero.
 */
package app.rtc

fun pluralViews(count: Int): String {
    val n = count.coerceAtLeast(0)
    val mod10 = n % 10
    val mod100 = n % 100
    return when {
        mod10 == 1 && mod100 != 11 -> "просмотр"
        mod10 in 2..4 && mod100 !in 12..14 -> "просмотра"
        else -> "просмотров"
    }
}
