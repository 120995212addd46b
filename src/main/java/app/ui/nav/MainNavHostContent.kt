/*
 * Builds the main screen content for a navigation destination: a full-size Box, optionally given a
 * graphics layer, that hosts MainShell and feeds it header texts, settings, collections, callbacks
 * and state. Many callbacks pass straight through from the constructor; the rest are action
 * objects built here around the nav controller, scope, repository, context or state holders, each
 * kept in remember keyed on what it captures. Of the state holders, only tokenState, stateF,
 * stateG and counterC are read during composition, so changes to those re-run invoke; the others
 * are handed on unread.
 */
package app.ui.nav

import androidx.activity.compose.ManagedActivityResultLauncher
import actions.GroupListAction
import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import counters.StateCounterAction
import data.Repository
import kotlinx.coroutines.CoroutineScope
import model.UserInfo
import routes.NavStateUpdate
import settings.AppSettings
import shell.LauncherAction
import app.ui.main.MainShell
import shell.ScopeLaunchAction

/**
 * All fields are read-only constructor values; invoke only reads them or wraps them in remembered
 * actions.
 */
class MainNavHostContent(
    val showFab: Boolean,
    val tokenState: MutableState<String?>,
    val headerTitle: String,
    val headerSubtitle: String,
    val headerNote: String,
    val headerExtra: String,
    val prefs: AppSettings,
    val groups: List<Any?>,
    val flagA: Boolean,
    val headerLabel: String,
    val flagB: Boolean,
    val extraMap: Map<String, String>,
    val extraMap2: Map<String, String>,
    val api: Repository,
    val onActionA: () -> Unit,
    val onActionB: Function6<Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    val onValueA: (Any?) -> Unit,
    val navController: NavHostController,
    val stateA: MutableState<Boolean>,
    val stateB: MutableState<UserInfo?>,
    val stateC: MutableState<String>,
    val stateD: MutableState<String?>,
    val counterA: MutableIntState,
    val stateE: MutableState<Any?>,
    val scope: CoroutineScope,
    val onActionC: () -> Unit,
    val contentLambda: (Any?, Any?) -> Unit,
    val onValueB: (Any?) -> Unit,
    val onValueC: (Any?) -> Unit,
    val context: Context,
    val subtitleOther: String,
    val onActionD: () -> Unit,
    val user: UserInfo?,
    val onActionE: () -> Unit,
    val idSet: Set<Long>,
    val mapA: Map<Long, Boolean>,
    val mapB: Map<Long, String>,
    val onValueD: (Any?) -> Unit,
    val onValueE: (Any?) -> Unit,
    val onValueF: (Any?) -> Unit,
    val onValueG: (Any?) -> Unit,
    val onValueH: (Any?) -> Unit,
    val counterB: MutableIntState,
    val onValueI: (Any?) -> Unit,
    val onValueJ: (Any?) -> Unit,
    val onValueK: (Any?, Any?, Any?) -> Unit,
    val onValueL: (Any?) -> Unit,
    val onValueM: (Any?) -> Unit,
    val counterC: MutableIntState,
    val onValueN: (Any?) -> Unit,
    val onValueO: (Any?) -> Unit,
    val onValueP: (Any?) -> Unit,
    val onValueQ: (Any?) -> Unit,
    val pageCount: Int,
    val onActionF: () -> Unit,
    val onValueR: (Any?) -> Unit,
    val onActionG: () -> Unit,
    val onValueS: (Any?) -> Unit,
    val activityLauncher: ManagedActivityResultLauncher<Any?, Any?>,
    val stateF: MutableState<Int>,
    val stateG: MutableState<Int>,
    val stateH: MutableState<Boolean>
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(contentScope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The layer block is only applied while a token is set and showFab is on
        val layered = tokenState.value != null && showFab
        // fillMaxSize always applies, and the layer is chained after it only while layered is
        // true. Because remember sits inside that branch, the LayerBlock is dropped when layered
        // turns false and rebuilt when it turns true again.
        Box(
            modifier = Modifier.fillMaxSize().then(
                if (layered) Modifier.graphicsLayer(remember { LayerBlock(6) }) else Modifier
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // Arguments are positional, and many neighbours share a type such as (Any?) -> Unit,
            // so reordering or inserting one here can still compile yet wire a callback to the
            // wrong slot; keep this list in step with MainShell's parameter order.
            MainShell(
                headerTitle,
                headerSubtitle,
                headerNote,
                headerExtra,
                prefs.locale.code,
                "\u0420\u0443\u0441\u0441\u043a\u0438\u0439",
                prefs.display,
                groups,
                flagA,
                headerLabel,
                flagB,
                extraMap,
                extraMap2,
                api,
                onActionA,
                onActionB,
                onValueA,
                remember(
                    navController, stateA, stateB, stateC, stateD, groups, counterA, stateE,
                    scope, onActionC, api, tokenState, contentLambda
                ) {
                    // Keyed on every value it captures, tokenState included, so replacing any
                    // holder or lambda produces a fresh action instead of one pointing at stale
                    // objects.
                    NavStateAction(
                        navController, groups, scope, stateA, stateB, stateC, stateD, counterA,
                        stateE, onActionC, contentLambda, api, tokenState, 0
                    )
                },
                onValueB,
                remember(navController) { NavArgAction(navController, 0) },
                remember(groups, onValueC, navController, scope, api) {
                    // Gets the group list and onValueC alongside navigation, scope and repository,
                    // and is rebuilt when any of those five keys changes.
                    GroupListAction(groups, onValueC, navController, scope, api, 1)
                },
                remember(navController) { NavAction(navController, 1) },
                remember(scope, api, navController, context) {
                    // Rebuilt whenever the scope, repository, nav controller or context key
                    // compares unequal to its previous value.
                    ScopeLaunchAction(scope, navController, context, api, 6)
                },
                subtitleOther,
                onActionD,
                user,
                onActionE,
                stateF.value,
                stateG.value,
                remember(navController) { NavAction(navController, 2) },
                remember(navController) { NavAction(navController, 0) },
                idSet,
                mapA,
                mapB,
                onValueD,
                onValueE,
                onValueF,
                onValueG,
                remember(onValueH, tokenState, counterB) {
                    // Passing the holders rather than their values keeps this remembered instance
                    // usable as their contents change; only swapping onValueH, tokenState or
                    // counterB rebuilds it.
                    StateCounterAction(7, onValueH, tokenState, counterB)
                },
                onValueI,
                onValueJ,
                onValueK,
                remember(
                    stateA, stateB, stateC, counterA, stateE, tokenState, onValueL,
                    navController, onValueM, counterC
                ) {
                    // The update object keeps the counterC holder itself, while the next argument,
                    // counterC.intValue, gives MainShell the current number and subscribes this
                    // composition to it.
                    NavStateUpdate(
                        navController, onValueM, onValueL, stateA, stateB, stateC, counterA,
                        stateE, tokenState, counterC
                    )
                },
                counterC.intValue,
                prefs,
                onValueN,
                onValueO,
                onValueP,
                onValueQ,
                pageCount,
                onActionF,
                onValueR,
                onActionG,
                remember(context, onValueS, activityLauncher, stateH) {
                    // The launcher is a key too, so a replaced launcher yields a new
                    // LauncherAction; stateH goes in as a holder, unlike stateF and stateG, whose
                    // values are read directly above.
                    LauncherAction(context, onValueS, activityLauncher, stateH)
                }
            )
        }
    }
}
