/*
 * Fetches the account-switcher endpoint and builds the switcher state. The current user is
 * required, the linked user is optional, and an unsuccessful or malformed reply is thrown as
 * MessageException.
 */
package app.ui.profile

import app.api.AccountSwitcherState
import app.api.ApiClient
import app.api.MessageException

suspend fun loadAccounts(api: ApiClient): AccountSwitcherState {
    val data = api.fetchJson("/account-switcher.php")
    if (!data.optBoolean("success")) throw MessageException(data.optString("error", "Не удалось загрузить аккаунты"))
    val currentJson = data.optJSONObject("current") ?: throw MessageException("Некорректный ответ сервера")
    // A missing linked object gives linked = null instead of an error.
    val linkedJson = data.optJSONObject("linked")
    return AccountSwitcherState(current = ApiClient.parseUser(currentJson), linked = linkedJson?.let { ApiClient.parseUser(it) }, canAddLinked = data.optBoolean("canAddLinked"))
}
