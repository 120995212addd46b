package app.api

/** A twin top-up package: how many twins and its price in roubles. */
data class PackageOption(val twins: Int, val priceRub: Double)
