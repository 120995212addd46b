package app.ui.profile

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.rules.ActivityScenarioRule
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import me.twin.app.AppViewModel
import me.twin.app.MainActivity
import me.twin.app.registerOnStandIn
import me.twin.app.signIn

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

/** The signed-in user's id. */
fun AppRule.myId(): Int = ViewModelProvider(activity, AppViewModel.Factory)[AppViewModel::class.java].uiState.value.session!!.userId

/** Signs out, so the next test's MainActivity starts at the sign-in screen again. */
fun AppRule.signOut() {
    val vm = ViewModelProvider(activity, AppViewModel.Factory)[AppViewModel::class.java]
    runOnUiThread { vm.logout() }
    // The next test's MainActivity reads the stored session at start: the sign-in screen shows once it is gone.
    waitUntil(10_000) { onAllNodesWithText("Продолжить").fetchSemanticsNodes().isNotEmpty() }
}

/**
 * Opens a group's (or channel's) info the way a user does: its chat opens (by the chat id that a
 * push or a shortcut hands MainActivity) and the chat header's ⋮ menu's "Профиль" opens the info.
 */
fun AppRule.openGroupInfo(groupId: Int) {
    runOnIdle { activity.pendingChatId = "g_$groupId" }
    waitChatHeader()
    openChatInfo()
    waitText("Медиа")
}

/** Whether a chat's header (its ⋮ menu's button) shows. */
fun AppRule.chatHeaderShown() = onAllNodesWithContentDescription("MoreVert").fetchSemanticsNodes().isNotEmpty()
fun AppRule.waitChatHeader() = waitUntil(10_000) { chatHeaderShown() }

/** The open chat's info (a group's or channel's), from its header's ⋮ menu. */
fun AppRule.openChatInfo() {
    onNodeWithContentDescription("MoreVert").performClick()
    onNodeWithText("Профиль").performClick()
}

/** Taps the row [text] of the info screen and waits for [then]. */
fun AppRule.tapAndWait(text: String, then: String) {
    waitText(text)
    onAllNodesWithText(text).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
    waitText(then)
}

fun AppRule.waitText(text: String) = waitUntil(10_000) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/** Opens the info's menu sheet: its header's button just before the "Сообщения" chip. */
fun AppRule.openInfoMenu() {
    val buttons = onAllNodes(androidx.compose.ui.test.hasClickAction())
    val chip = buttons.fetchSemanticsNodes().indexOfFirst { n ->
        n.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.Text)?.any { it.text == "Сообщения" } == true
    }
    buttons[chip - 1].performClick()
    waitText("Очистить историю")
}
