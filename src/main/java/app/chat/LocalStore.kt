/*
 * Keeps a wallet with its ledger history, a list of twin packages and payment details, both in
 * volatile in-memory fields and in wallet.json, packages.json and pay.json inside filesDir. Each
 * save method updates its in-memory field first and then writes the file, while the load methods
 * read only the file and leave the fields untouched. While filesDir is null, fileNamed returns
 * null, so loads return null or an empty list and saves update memory only. Parse and write
 * failures are swallowed by runCatching.
 */
package app.chat

import app.api.LedgerItem
import app.api.PackageOption
import app.api.PaymentInfo
import app.api.Wallet
import app.api.WalletPeer
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Process-wide store for the wallet ledger, the twin packages and the payment details: the
 * latest values are held in memory and written as plain org.json files under [filesDir].
 */
object LocalStore {
    /** Directory holding the JSON files; nothing is read or written while it is null. */
    var filesDir: File? = null

    @Volatile var walletState: Wallet? = null
    @Volatile var packagesState: List<PackageOption> = emptyList()
    @Volatile var payState: PaymentInfo? = null

    /** Drops the in-memory state and deletes every file in [filesDir]. */
    fun clear() {
        walletState = null; packagesState = emptyList(); payState = null
        // A null from listFiles, as for a missing directory, becomes a no-op through the safe
        // calls. Every file in the directory is deleted, not only the three this object writes.
        runCatching { filesDir?.listFiles()?.forEach { it.delete() } }
    }

    // ── Wallet ledger ──
    fun loadWallet(): Wallet? {
        val f = fileNamed("wallet.json") ?: return null
        if (!f.exists()) return null
        // Any parse failure, such as a truncated file, makes the whole load return null rather
        // than a partial wallet.
        return runCatching {
            val j = JSONObject(f.readText())
            val arr = j.optJSONArray("history") ?: JSONArray()
            val history = buildList {
                for (i in 0 until arr.length()) {
                    // History entries that are not JSON objects are skipped instead of failing the
                    // load.
                    val o = arr.optJSONObject(i) ?: continue
                    // The JSONObject.NULL that saveWallet writes for a missing peer comes back as
                    // null here. A peer is rebuilt only when its id is above zero, and an empty
                    // avatarUrl, which is how a null one is saved, turns back into null.
                    val p = o.optJSONObject("peer")
                    add(
                        LedgerItem(
                            id = o.optLong("id"), amount = o.optDouble("amount", 0.0), kind = o.optString("kind"),
                            label = o.optString("label"), emoji = o.optString("emoji"), refId = o.optInt("refId"),
                            createdAt = o.optString("createdAt"), title = o.optString("title"),
                            peer = if (p != null && p.optInt("id") > 0) WalletPeer(
                                id = p.optInt("id"), username = p.optString("username"),
                                fullName = p.optString("fullName"),
                                avatarUrl = p.optString("avatarUrl").takeIf { s -> s.isNotBlank() },
                            ) else null,
                        ),
                    )
                }
            }
            Wallet(
                balance = j.optDouble("balance", 0.0),
                history = history,
            )
        }.getOrNull()
    }

    fun saveWallet(w: Wallet) {
        walletState = w
        // The in-memory wallet is already updated at this point, so a missing directory still
        // leaves walletState current.
        val f = fileNamed("wallet.json") ?: return
        runCatching {
            val history = JSONArray()
            w.history.forEach { e ->
                history.put(JSONObject()
                    .put("id", e.id).put("amount", e.amount).put("kind", e.kind).put("label", e.label)
                    .put("emoji", e.emoji).put("refId", e.refId).put("createdAt", e.createdAt).put("title", e.title)
                    .put("peer", e.peer?.let { JSONObject().put("id", it.id).put("username", it.username).put("fullName", it.fullName).put("avatarUrl", it.avatarUrl ?: "") } ?: JSONObject.NULL))
            }
            f.writeText(JSONObject().put("balance", w.balance).put("history", history).toString())
        }
    }

    // ── Twin packages ──
    fun loadPackages(): List<PackageOption> {
        val f = fileNamed("packages.json") ?: return emptyList()
        if (!f.exists()) return emptyList()
        return runCatching {
            // A file without a packages array makes loadPackages itself return an empty list.
            val arr = JSONObject(f.readText()).optJSONArray("packages") ?: return emptyList()
            buildList {
                for (i in 0 until arr.length()) {
                    val o = arr.optJSONObject(i) ?: continue
                    val twins = o.optInt("twins")
                    // Entries with zero or missing twins are dropped, and a missing price reads as
                    // 0.0.
                    if (twins > 0) add(PackageOption(twins, o.optDouble("priceRub", 0.0)))
                }
            }
        }.getOrDefault(emptyList())
    }

    fun savePackages(next: List<PackageOption>) {
        // An empty list is ignored, so it never clears the packages held in memory or on disk.
        if (next.isEmpty()) return
        packagesState = next
        val f = fileNamed("packages.json") ?: return
        runCatching {
            val arr = JSONArray()
            next.forEach { arr.put(JSONObject().put("twins", it.twins).put("priceRub", it.priceRub)) }
            f.writeText(JSONObject().put("packages", arr).toString())
        }
    }

    // ── Payment details ──
    fun loadPayDetails(): PaymentInfo? {
        val f = fileNamed("pay.json") ?: return null
        if (!f.exists()) return null
        return runCatching {
            val o = JSONObject(f.readText())
            // Missing keys read as empty strings through optString, so a partial file still yields
            // a PaymentInfo.
            PaymentInfo(
                recipientName = o.optString("recipientName"), cardNumber = o.optString("cardNumber"),
                sbpPhone = o.optString("sbpPhone"), bankHint = o.optString("bankHint"),
                instruction = o.optString("instruction"), username = o.optString("username"),
            )
        }.getOrNull()
    }

    fun savePayDetails(next: PaymentInfo) {
        payState = next
        val f = fileNamed("pay.json") ?: return
        runCatching {
            f.writeText(
                JSONObject()
                    .put("recipientName", next.recipientName).put("cardNumber", next.cardNumber)
                    .put("sbpPhone", next.sbpPhone).put("bankHint", next.bankHint)
                    .put("instruction", next.instruction).put("username", next.username)
                    .toString(),
            )
        }
    }

    /**
     * Returns null until filesDir is set. Every load and save checks this before touching a file.
     */
    fun fileNamed(name: String): File? = filesDir?.let { File(it, name) }
}
