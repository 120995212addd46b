/*
 * Turns a one-argument callback into a background job. Each call treats the argument as a list of
 * ids and launches AddMembersLambda in the stored coroutine scope, passing it that list and every
 * constructor value. The handler keeps no state beyond what it was built with. Repeated calls
 * therefore start independent coroutines that all write to the same MutableState objects.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import app.api.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Receives the chosen ids and starts adding them in [scope].
 */
internal class IdsHandler(
    private val scope: CoroutineScope,
    private val context: Context,
    private val onLoaded: () -> Unit,
    private val repository: ApiClient,
    private val chatCount: Int,
    private val flagOne: Boolean,
    private val flagTwo: Boolean,
    private val flagThree: Boolean,
    private val stateOne: MutableState<Any?>,
    private val stateTwo: MutableState<Any?>,
    private val stateThree: MutableState<Any?>,
    private val stateFour: MutableState<Any?>,
    private val stateFive: MutableState<Any?>
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        // A null or non-list argument makes this cast throw in the caller before anything is
        // launched.
        val ids = value as List<*>
        val addScope = scope
        val addContext = context
        val addOnLoaded = onLoaded
        val addRepository = repository
        val addCount = chatCount
        val addFlagOne = flagOne
        val addFlagTwo = flagTwo
        val addFlagThree = flagThree
        val addStateOne = stateOne
        val addStateTwo = stateTwo
        val addStateThree = stateThree
        val addStateFour = stateFour
        val addStateFive = stateFive
        addScope.launch(block = AddMembersLambda(addContext, addOnLoaded, addRepository, addCount, ids, addScope, addFlagOne, addFlagTwo, addFlagThree, addStateOne, addStateTwo, addStateThree, addStateFour, addStateFive))
    }
}
