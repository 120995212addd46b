package app.ui.profile

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.Dispatchers
import me.twin.app.AppViewModel
import me.twin.app.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Creating a group (E1) or a channel (F1) from the chat list's compose screen, for bob signed in
 * through MainActivity; the new chat opens.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class GroupCreateTest {
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    @After
    fun signOut() = rule.signOut()

    private fun vm() = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java]

    /** The text fields of the pane on top, the last [n] of the screen's. */
    private fun field(fromEnd: Int) = rule.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - fromEnd] }

    /** Creates from the pane, waits for the new chat and returns its group id. */
    private fun createAndOpen(): Int {
        rule.onAllNodesWithText("Создать").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.waitText("Инфо")
        return vm().activeChatId!!.removePrefix("g_").toInt()
    }

    @Test
    fun createsGroupWithMembers() { // E1
        val (ann, annId) = rule.bobWithAnn()
        ann.sendMessage("u_${rule.myId()}", "Привет")
        rule.runOnUiThread { vm().refreshConversations(true) }
        rule.waitText("Привет")
        rule.onNodeWithContentDescription("Новое сообщение").performClick()
        rule.tapAndWait("Создать группу", "Выберите участников")
        rule.onAllNodesWithText("Ann").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.tapAndWait("Далее", "Название группы")
        field(2).performTextInput("Клуб")
        val id = createAndOpen()
        val group = rule.appApi().getGroupDetails(id)
        assertEquals("Клуб", group.title)
        assertTrue(group.members.any { it.id == annId })
    }

    @Test
    fun createsPublicChannel() { // F1
        rule.bobWithAnn()
        rule.onNodeWithContentDescription("Новое сообщение").performClick()
        rule.tapAndWait("Создать канал", "Название канала")
        field(3).performTextInput("Новости")
        field(1).performTextInput("news")
        val id = createAndOpen()
        val channel = rule.appApi().getGroupDetails(id)
        assertTrue(channel.isChannel)
        assertEquals("news", channel.publicUsername)
    }
}
