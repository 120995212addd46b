/*
 * Turns a keyboard IME action into a search submission by choosing one of two search routines from
 * actionType. It then passes each routine the stored context, coroutine scope, ApiClient and three
 * shared state holders. The KeyboardActionScope argument is not read.
 */
package app.ui.chats

import android.content.Context
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import app.api.ApiClient
import app.api.UserHit

class KeyboardActionHandler(
    val actionType: Int,
    val onDone: (Any?) -> Unit,
    val scope: CoroutineScope,
    val context: Context,
    val folders: MutableState<Any?>,
    val includeBots: MutableState<Any?>,
    val myChatId: MutableState<Any?>,
    val viewModel: ApiClient,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(`value`: KeyboardActionScope) {
        when (actionType) {
            // An actionType of 0 runs submitPhoneSearch, and any other value runs
            // submitUsernameSearch. The holders are cast to String, Boolean and List<UserHit>
            // states without checks because of type erasure. A holder of another type therefore
            // fails only when its value is read.
            0 -> submitPhoneSearch(context,scope,folders as MutableState<String>,includeBots as MutableState<Boolean>,onDone,viewModel,myChatId as MutableState<List<UserHit>>)
            else -> submitUsernameSearch(context,scope,folders as MutableState<String>,includeBots as MutableState<Boolean>,onDone,viewModel,myChatId as MutableState<List<UserHit>>)
        }
    }
}
