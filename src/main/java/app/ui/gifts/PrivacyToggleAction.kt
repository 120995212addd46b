/*
 * Packs several single-argument UI callbacks into one class. It can launch ProfileGiftsLoaderJob,
 * fill a lazy list with BlockedUserItemContent rows, save one PrivacySettings flag through
 * SaveSettingsAction, or launch UpdateQuickReplyCoroutine. All branches share settingsState and
 * hiddenState, and hiddenState holds a different kind of value in each mode. Server work runs in
 * coroutines launched on the given scope, so invoke returns without waiting for it.
 */
package app.ui.gifts

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.PrivacySettings
import app.ui.business.UpdateQuickReplyCoroutine
import app.ui.common.IndexKeyLambda
import app.ui.common.ItemKeyLambda
import app.ui.settings.BlockedUserItemContent
import app.ui.settings.SaveSettingsAction
import app.ui.settings.SettingsComposables
import app.ui.util.IndexContentTypeLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The mode selects which of the callbacks this instance stands for.
internal class PrivacyToggleAction private constructor(
    private val mode: Int,
    private val scope: CoroutineScope,
    private val context: Context,
    private val hiddenState: MutableState<Any?>,
    private val api: ApiClient,
    private val settingsState: MutableState<Any?>
) : (Any?) -> Unit {

    /**
     * Fixes mode 0, where arg is a Boolean handed to ProfileGiftsLoaderJob. The public
     * constructors differ only in parameter order, and that order alone tells the overloads apart.
     */
    constructor(
        scope: CoroutineScope,
        context: Context,
        hiddenState: MutableState<Any?>,
        api: ApiClient,
        settingsState: MutableState<Any?>
    ) : this(0, scope, context, hiddenState, api, settingsState)

    /**
     * Here the caller chooses the mode, and this is the only constructor that can build modes 2 to
     * 7. Any value outside 0..7 behaves like mode 8.
     */
    constructor(
        scope: CoroutineScope,
        hiddenState: MutableState<Any?>,
        settingsState: MutableState<Any?>,
        context: Context,
        api: ApiClient,
        mode: Int
    ) : this(mode, scope, context, hiddenState, api, settingsState)

    /**
     * Fixes mode 8, which has no branch of its own and so takes the else branch.
     */
    constructor(
        scope: CoroutineScope,
        hiddenState: MutableState<Any?>,
        api: ApiClient,
        context: Context,
        settingsState: MutableState<Any?>
    ) : this(8, scope, context, hiddenState, api, settingsState)

    /**
     * Fixes mode 1, where arg is a LazyListScope and hiddenState must hold a list.
     */
    constructor(
        hiddenState: MutableState<Any?>,
        scope: CoroutineScope,
        api: ApiClient,
        context: Context,
        settingsState: MutableState<Any?>
    ) : this(1, scope, context, hiddenState, api, settingsState)

    /**
     * Every branch casts arg with as, so passing the wrong type for the mode throws
     * ClassCastException. Modes 2..7 also throw if settingsState does not hold PrivacySettings.
     */
    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                val enabled = arg as Boolean
                // The loader receives both states and the Boolean. In this mode invoke itself
                // changes neither state.
                scope.launch(
                    block = ProfileGiftsLoaderJob(
                        null,
                        context,
                        hiddenState,
                        settingsState,
                        api,
                        enabled
                    )
                )
            }

            1 -> {
                // Runs inside a LazyListScope builder: one header item first, then one item per
                // list entry.
                val listScope = arg as LazyListScope
                listScope.item(content = SettingsComposables.listHeader)
                // The list is read once here, so rows, keys and content types all use this same
                // snapshot. A later change to hiddenState shows only when the list content is
                // rebuilt.
                val list = hiddenState.value as List<*>
                // Keys and content types are built from the same list as the rows, so they stay
                // aligned by index.
                listScope.items(
                    list.size,
                    IndexKeyLambda(2, ItemKeyLambda(26), list),
                    IndexContentTypeLambda(list, 24)
                ) { index ->
                    BlockedUserItemContent(list, scope, api, context, settingsState, hiddenState)(this, index)
                }
            }

            // In modes 2..7 the hidden state holds the key of the change in progress; only one may run at a time.
            2 -> {
                val enabled = arg as Boolean
                // A toggle made while any save is running is dropped: the switch keeps its shown
                // value and nothing is sent.
                if (hiddenState.value == null) {
                    val current = settingsState.value as PrivacySettings
                    // Optimistic update: the new value is shown before the server answers. The
                    // save job receives current, the settings from before this change, along with
                    // the server action name and the new value. Example: hidePhone is false and
                    // gets switched on, so it shows true at once while the job holds current with
                    // hidePhone false and enabled true.
                    settingsState.value = current.copy(hidePhone = enabled)
                    // Any non-null value here blocks every mode 2..7 toggle until hiddenState is
                    // back to null.
                    hiddenState.value = "phone"
                    scope.launch(
                        block = SaveSettingsAction(
                            current,
                            context,
                            api,
                            "set_hide_phone",
                            enabled,
                            settingsState,
                            hiddenState,
                            null
                        )
                    )
                }
            }

            // Same steps as mode 2, for hideFindByPhone under the key find.
            3 -> {
                val enabled = arg as Boolean
                if (hiddenState.value == null) {
                    val current = settingsState.value as PrivacySettings
                    settingsState.value = current.copy(hideFindByPhone = enabled)
                    hiddenState.value = "find"
                    scope.launch(
                        block = SaveSettingsAction(
                            current,
                            context,
                            api,
                            "set_hide_find_by_phone",
                            enabled,
                            settingsState,
                            hiddenState,
                            null
                        )
                    )
                }
            }

            // Same steps as mode 2, for hideLastSeen under the key seen.
            4 -> {
                val enabled = arg as Boolean
                if (hiddenState.value == null) {
                    val current = settingsState.value as PrivacySettings
                    settingsState.value = current.copy(hideLastSeen = enabled)
                    hiddenState.value = "seen"
                    scope.launch(
                        block = SaveSettingsAction(
                            current,
                            context,
                            api,
                            "set_hide_last_seen",
                            enabled,
                            settingsState,
                            hiddenState,
                            null
                        )
                    )
                }
            }

            // Same steps as mode 2, for hideBio under the key bio.
            5 -> {
                val enabled = arg as Boolean
                if (hiddenState.value == null) {
                    val current = settingsState.value as PrivacySettings
                    settingsState.value = current.copy(hideBio = enabled)
                    hiddenState.value = "bio"
                    scope.launch(
                        block = SaveSettingsAction(
                            current,
                            context,
                            api,
                            "set_hide_bio",
                            enabled,
                            settingsState,
                            hiddenState,
                            null
                        )
                    )
                }
            }

            // Same steps as mode 2, for hideLocation under the key location.
            6 -> {
                val enabled = arg as Boolean
                if (hiddenState.value == null) {
                    val current = settingsState.value as PrivacySettings
                    settingsState.value = current.copy(hideLocation = enabled)
                    hiddenState.value = "location"
                    scope.launch(
                        block = SaveSettingsAction(
                            current,
                            context,
                            api,
                            "set_hide_location",
                            enabled,
                            settingsState,
                            hiddenState,
                            null
                        )
                    )
                }
            }

            // Same steps as mode 2, for hideWebsite under the key website.
            7 -> {
                val enabled = arg as Boolean
                if (hiddenState.value == null) {
                    val current = settingsState.value as PrivacySettings
                    settingsState.value = current.copy(hideWebsite = enabled)
                    hiddenState.value = "website"
                    scope.launch(
                        block = SaveSettingsAction(
                            current,
                            context,
                            api,
                            "set_hide_website",
                            enabled,
                            settingsState,
                            hiddenState,
                            null
                        )
                    )
                }
            }

            else -> {
                val enabled = arg as Boolean
                // Unlike modes 2..7, nothing is checked first. Every call sets hiddenState to true
                // and launches a new UpdateQuickReplyCoroutine, so in this mode hiddenState holds
                // a Boolean.
                hiddenState.value = true
                scope.launch(
                    block = UpdateQuickReplyCoroutine(
                        null,
                        context,
                        settingsState,
                        hiddenState,
                        api,
                        enabled
                    )
                )
            }
        }
    }
}
