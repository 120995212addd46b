/*
 * Describes the user held in a LedgerItem's optional peer field; only printing is overridden.
 */
package app.api

data class WalletPeer(val id: Int, val username: String, val fullName: String, val avatarUrl: String?) {
    override fun toString(): String =
        "TwintyTwinsWalletPeer(id=$id, username=$username, fullName=$fullName, avatarUrl=$avatarUrl)"
}
