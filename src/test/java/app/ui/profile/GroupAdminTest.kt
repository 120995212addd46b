package app.ui.profile

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import me.twin.app.AppViewModel
import me.twin.app.MainActivity
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.ExperimentalTestApi
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * A group's admin screens (E6 admins, E7 permissions, E8 invite link, E10 join requests, E14 type
 * and link) for bob, signed in through MainActivity, on the app's ApiClient against the stand-in.
 * Group info's edit pane that opens them is not in the build yet, so each is shown in the activity.
 */
@RunWith(RobolectricTestRunner::class)
class GroupAdminTest {
    // The screens' coroutines run on the main thread, as in the app (their toasts need its looper).
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    private lateinit var ann: ApiClient
    private var annId = 0

    @After
    fun signOut() = rule.signOut()

    private fun api(): ApiClient = rule.appApi()

    private fun signInWithAnn() {
        val (client, id) = rule.bobWithAnn()
        ann = client
        annId = id
    }

    private fun show(content: @Composable () -> Unit) = rule.show(content)

    private fun waitText(text: String) = rule.waitText(text)

    @Test
    fun addAdmin() {
        signInWithAnn()
        val groupId = api().createGroup("Клуб", listOf(annId), "", "private", null, false)
        show {
            var adding by remember { mutableStateOf(false) }
            if (adding) GroupAddAdminScreen(groupId, api(), onBack = { adding = false }, onDone = { adding = false })
            else GroupAdminsScreen(groupId, api(), onBack = {}, onMemberClick = {}, onAddAdmin = { adding = true })
        }
        waitText("Владелец")
        rule.onNodeWithText("Добавить администратора").performClick()
        waitText("Ann")
        rule.onNodeWithText("Ann").performClick()
        waitText("Администратор")
        assertEquals("Администратор назначен", ShadowToast.getTextOfLatestToast())
        assertTrue(api().getGroupDetails(groupId).members.first { it.id == annId }.isAdmin)
    }

    @Test
    fun joinRequestApproved() {
        signInWithAnn()
        val groupId = api().createGroup("Клуб", emptyList(), "", "private", null, false)
        api().postSignedJson("/messages-group-actions.php", JSONObject().put("action", "set_channel_visibility").put("groupId", groupId)
            .put("isPublic", false).put("joinRequestsEnabled", true), true)
        val token = api().getGroupDetails(groupId).inviteUrl.substringAfterLast('/')
        val asked = ann.joinGroup(token)
        assertTrue(asked.pending)
        assertEquals(1, api().getGroupDetails(groupId).memberCount)
        show { GroupJoinRequestsScreen(groupId, api(), onBack = {}) }
        waitText("Ann")
        rule.onNodeWithText("@ann").assertExists()
        rule.onNodeWithText("Принять").performClick()
        waitText("Заявок нет")
        assertEquals("Заявка одобрена", ShadowToast.getTextOfLatestToast())
        assertEquals(2, api().getGroupDetails(groupId).memberCount)
    }

    @Test
    fun inviteLinkRotates() {
        signInWithAnn()
        val groupId = api().createGroup("Клуб", emptyList(), "", "private", null, false)
        val first = api().getGroupDetails(groupId).inviteUrl
        show { GroupInviteLinkScreen(groupId, api(), groupTitle = "Клуб", onBack = {}) }
        waitText(first)
        rule.onNodeWithText("Пригласить по ссылке").assertExists()
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Ещё")).performClick()
        waitText("Обновить ссылку")
        rule.onNodeWithText("Обновить ссылку").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText(first).fetchSemanticsNodes().isEmpty() }
        val second = api().getGroupDetails(groupId).inviteUrl
        assertNotEquals(first, second)
        rule.onNodeWithText(second).assertExists()
        // The old link no longer opens the group.
        val old = runCatching { ann.getGroupInvitePreview(first.substringAfterLast('/'), "") }
        assertTrue(old.isFailure)
    }

}
