package app.ui.profile

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * Group info (members, the sound and search chips) and deleting the group for bob, signed in through MainActivity: his group's chat
 * opens by its chat id and its header's ⋮ menu ("Профиль") opens the info, against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class GroupInfoTest {
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @After
    fun signOut() = rule.signOut()

    /** bob (signed in) creates a group with ann and opens its info; returns its id and ann's id. */
    private fun groupWithAnn(title: String = "Клуб"): Pair<Int, Int> {
        val (_, annId) = rule.bobWithAnn()
        val id = rule.appApi().createGroup(title, listOf(annId), "", "private", null, false)
        rule.openGroupInfo(id)
        return id to annId
    }

    @Test
    fun showsGroupWithMembers() {
        groupWithAnn()
        rule.waitText("2 участника")
        rule.onNodeWithText("ann").assertExists()
        rule.onNodeWithText("bob (вы)").assertExists()
    }

    @Test
    fun soundChipMutesAndSearchChipOpensTheChatsSearch() { // the info's "Выключить" and "Поиск" chips
        val (groupId, _) = groupWithAnn()
        rule.onNodeWithText("Выключить").performClick()
        rule.waitText("Включить")
        rule.waitUntil(10_000) {
            val chats = rule.appApi().fetchJson("/messages-conversations.php").getJSONArray("conversations")
            (0 until chats.length()).map { chats.getJSONObject(it) }.any { it.optInt("groupId") == groupId && it.optBoolean("isMuted") }
        }
        // The chip (drawn over the chat) closes the info and opens the chat's search.
        rule.onAllNodesWithText("Поиск").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Медиа").fetchSemanticsNodes().isEmpty() }
        rule.waitText("Нет совпадений")
    }

    @Test
    fun deletesTheGroup() { // the group leaves bob's list and its chat closes
        val (groupId, _) = groupWithAnn()
        rule.tapAndWait("Изменить", "Удалить чат")
        rule.tapAndWait("Удалить чат", "Удалить группу?")
        rule.onNodeWithText("Удалить").performClick()
        rule.waitUntil(10_000) { !rule.chatHeaderShown() }
        val vm = androidx.lifecycle.ViewModelProvider(rule.activity, me.twin.app.AppViewModel.Factory)[me.twin.app.AppViewModel::class.java]
        assertTrue(vm.uiState.value.conversations.none { it.id == "g_$groupId" })
    }
}
