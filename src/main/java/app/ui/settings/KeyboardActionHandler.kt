/*
 * Turns a settings-screen event into one call: an instance is invoked as a one-argument function,
 * and the kind fixed at construction chooses between submitting input and opening the editor for
 * the given BusinessSettings. The scope, states, context and API client are only forwarded to
 * submitInput or openEditorAndLoad.
 */
package app.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import app.api.BusinessSettings
import kotlinx.coroutines.CoroutineScope

internal class KeyboardActionHandler private constructor(
    private val kind: Int,
    private val scope: CoroutineScope,
    private val selectedState: MutableState<BusinessSettings?>,
    private val flagState: MutableState<Boolean>,
    private val refreshState: MutableState<Boolean>,
    private val context: Context,
    private val api: ApiClient,
) : (Any?) -> Unit {

    /**
     * Fixes kind to 0, so the resulting handler always submits and ignores its argument.
     */
    constructor(
        scope: CoroutineScope,
        selectedState: MutableState<BusinessSettings?>,
        flagState: MutableState<Boolean>,
        refreshState: MutableState<Boolean>,
        context: Context,
        api: ApiClient,
    ) : this(0, scope, selectedState, flagState, refreshState, context, api)

    /**
     * Takes the kind explicitly; values outside 0 to 3 reach the else branch.
     */
    constructor(
        selectedState: MutableState<BusinessSettings?>,
        scope: CoroutineScope,
        flagState: MutableState<Boolean>,
        api: ApiClient,
        context: Context,
        refreshState: MutableState<Boolean>,
        kind: Int,
    ) : this(kind, scope, selectedState, flagState, refreshState, context, api)

    /**
     * For kinds other than 0 the argument is cast to BusinessSettings, so null or any other type
     * makes the cast throw.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            // Keyboard action: submit the current input
            0 -> submitInput(scope, selectedState, flagState, context, api, refreshState)
            // Other kinds open the editor for the given item with a kind-specific callback
            1 -> openEditorAndLoad(
                scope,
                flagState,
                api,
                context,
                refreshState,
                value as BusinessSettings,
                StateCallback(7, selectedState),
            )
            // Kind 1 passes callback code 7, kind 2 passes 6, kind 3 passes 8 and every other
            // nonzero kind 5; for example kind 9 reaches openEditorAndLoad with StateCallback(5,
            // selectedState).
            2 -> openEditorAndLoad(
                scope,
                flagState,
                api,
                context,
                refreshState,
                value as BusinessSettings,
                StateCallback(6, selectedState),
            )
            3 -> openEditorAndLoad(
                scope,
                flagState,
                api,
                context,
                refreshState,
                value as BusinessSettings,
                StateCallback(8, selectedState),
            )
            else -> openEditorAndLoad(
                scope,
                flagState,
                api,
                context,
                refreshState,
                value as BusinessSettings,
                StateCallback(5, selectedState),
            )
        }
    }
}
