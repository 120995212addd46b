/*
 * Represents one wallet ledger entry, whose optional peer is a WalletPeer value.
 */
package app.api

/** One wallet ledger entry. */
data class LedgerItem(
    val id: Long,
    val amount: Double,
    val kind: String,
    val label: String,
    val emoji: String,
    val refId: Int,
    val createdAt: String,
    val title: String,
    val peer: WalletPeer?
) {
    /**
     * A missing peer prints as peer=null; otherwise the WalletPeer override supplies its text.
     */
    override fun toString(): String =
        "TwintyTwinsLedgerItem(id=$id, amount=$amount, kind=$kind, label=$label, emoji=$emoji, refId=$refId, " +
            "createdAt=$createdAt, title=$title, peer=$peer)"
}
