package app.api

/** A twin top-up package: how many twins and its price in roubles. */
data class PackageOption(val twins: Int, val priceRub: Double) {
    /** A package is told apart by the twins it gives. */
    val id: Int get() = twins
}
