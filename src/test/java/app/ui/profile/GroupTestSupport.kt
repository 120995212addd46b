package app.ui.profile

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.rules.ActivityScenarioRule
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import me.twin.app.AppViewModel
import me.twin.app.MainActivity
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import kotlinx.coroutines.flow.first

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** The app's own ApiClient, signed in through MainActivity. */
fun AppRule.appApi(): ApiClient = ViewModelProvider(activity, AppViewModel.Factory)[AppViewModel::class.java].api

/** Signs bob in through MainActivity and registers ann as a peer; returns ann's client and id. */
fun AppRule.bobWithAnn(): Pair<ApiClient, Int> {
    signIn("bob")
    val annToken = registerOnStandIn("ann")
    val ann = ApiClient({ annToken }, { 0 })
    val annId = ann.fetchJson("/messenger-profile.php?username=ann").getJSONObject("profile").getInt("id")
    return ApiClient({ annToken }, { annId }) to annId
}

/** Signs out, so the next test's MainActivity starts at the sign-in screen again. */
fun AppRule.signOut() {
    val vm = ViewModelProvider(activity, AppViewModel.Factory)[AppViewModel::class.java]
    runOnUiThread { vm.logout() }
    val store = app.chat.SessionStore.getSessionDataStore2(activity.application)
    // Gives the stored session time to be removed; the next test's MainActivity reads it at start.
    runCatching { waitUntil(10_000) { kotlinx.coroutines.runBlocking { store.data.first()[app.chat.PreferenceKeys.sessionTokenKey] } == null } }
}

/** Shows [content] in the activity in place of the main shell (the screen's entry point is not in the build). */
fun AppRule.show(content: @Composable () -> Unit) {
    runOnUiThread { activity.setContent { content() } }
    waitForIdle()
}

fun AppRule.waitText(text: String) = waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
