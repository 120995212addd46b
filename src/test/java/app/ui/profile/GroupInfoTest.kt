package app.ui.profile

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import me.twin.app.AppViewModel
import me.twin.app.MainActivity
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.junit.Assert.assertEquals
import androidx.compose.ui.test.ExperimentalTestApi
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * Group info (E2, E5, E15) for a user signed in through MainActivity: the screen runs in the
 * activity on the app's own signed-in ApiClient against the stand-in. The chat header that opens it
 * (AppNavGraph's group-info route) is not in the build yet, so the test shows it in the activity.
 */
@RunWith(RobolectricTestRunner::class)
class GroupInfoTest {
    // The screens' coroutines run on the main thread, as in the app (their toasts need its looper).
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    @After
    fun signOut() = rule.signOut()

    /** bob (signed in) creates a group with ann; returns its id. */
    private fun groupWithAnn(title: String = "Клуб"): Pair<Int, Int> {
        val (_, annId) = rule.bobWithAnn()
        return rule.appApi().createGroup(title, listOf(annId), "", "private", null, false) to annId
    }

    private fun show(groupId: Int, isAdmin: Boolean = true, left: MutableList<String> = mutableListOf()) {
        rule.show {
            GroupInfoScreen(groupId = groupId, api = rule.appApi(), isAdmin = isAdmin, onBack = {}, onOpenMember = {},
                onLeaveGroup = { left.add("leave") }, onDeleteGroup = { left.add("delete") })
        }
        rule.waitText("Клуб")
    }

    @Test
    fun showsGroupWithMembers() {
        val (groupId, _) = groupWithAnn()
        show(groupId)
        rule.waitUntil(10_000) { rule.onAllNodesWithText("2 участника").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("ann").assertExists()
        rule.onNodeWithText("bob (вы)").assertExists()
        rule.onNodeWithText("Создатель группы").assertExists()
    }

    private fun openMenu() {
        // The header's second round button (after back) opens the menu sheet.
        rule.onAllNodes(androidx.compose.ui.test.hasClickAction())[1].performClick()
        rule.waitForIdle()
    }
}
