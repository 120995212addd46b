package app.api


/** Wallet balance and its transaction history. */
data class Wallet(
    val balance: Double,
    val history: WalletHistory
) {
    /**
     * The label differs from the class name. history prints through its own toString.
     */
    override fun toString(): String = "TwintyTwinsWallet(balance=$balance, history=$history)"
}
