/*
 * Resets the account switcher's dialog and input state to its starting values, then reloads the
 * list of accounts.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.AccountSwitcherState
import app.api.ApiClient
import app.api.SwitcherUser

internal class ResetStateJob(
    private val accountsInitialized: Boolean,
    private val initialAccount: SwitcherUser?,
    private val showAddDialog: MutableState<Boolean>,
    private val selectedAccountId: MutableState<String>,
    private val accountInput: MutableState<String>,
    private val currentAccount: MutableState<AccountSwitcherState?>,
    private val context: Context,
    private val isLoading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val repository: ApiClient,
) {
    suspend fun resetState() {
        // Nothing changes until accounts are initialized.
        if (!accountsInitialized) return
        showAddDialog.value = false
        selectedAccountId.value = ""
        accountInput.value = ""
        // With no initial account, currentAccount becomes null. Otherwise it wraps that account
        // with null and false.
        val initial = initialAccount?.let { AccountSwitcherState(it, null, false) }
        currentAccount.value = initial
        // currentAccount is set before this call so loadAccounts gets the reset value.
        loadAccounts(context, isLoading, error, repository, currentAccount)
    }
}
