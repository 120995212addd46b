package app.ui.profile

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import app.api.ApiClient
import me.twin.app.AppViewModel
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
 * A group's jobs from its info (opened from the chat header's ⋮ menu, "Профиль") for bob, signed in through MainActivity:
 * editing it (title, description, photo), adding and removing members, leaving and handing over ownership, or both, topics
 * and reporting it, against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class GroupJobsTest {
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    private lateinit var ann: ApiClient
    private var annId = 0

    @After
    fun signOut() = rule.signOut()

    private fun api(): ApiClient = rule.appApi()

    /** bob signs in, ann is registered; bob's group [title] (with ann if [withAnn]) is made and its info opened. */
    private fun ownGroup(withAnn: Boolean = true, title: String = "Клуб", before: () -> Unit = {}): Int {
        val (client, id) = rule.bobWithAnn()
        ann = client
        annId = id
        before()
        val groupId = api().createGroup(title, if (withAnn) listOf(annId) else emptyList(), "", "private", null, false)
        rule.openGroupInfo(groupId)
        // The info lists the members from its own load; the owner's rows and a member's long press wait for the host's.
        rule.waitText("Добавить участников")
        return groupId
    }

    @Test
    fun editsTitleAndDescription() { // saved when the editor is left
        val groupId = ownGroup()
        rule.tapAndWait("Изменить", "Разрешения участников")
        // The editor's title field (the chat's composer stays under the editor).
        rule.onNode(hasSetTextAction() and hasText("Клуб")).performTextClearance()
        rule.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 2] }.performTextInput("Клуб любителей")
        rule.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performTextInput("Про книги")
        rule.onNode(hasContentDescription("Назад")).performClick()
        rule.waitText("Медиа")
        rule.waitUntil(10_000) { api().getGroupDetails(groupId).title == "Клуб любителей" }
        assertEquals("Про книги", api().getGroupDetails(groupId).description)
    }

    @Test
    fun changesPhoto() { // the editor's camera badge; the picked photo becomes the group's avatar at once
        val groupId = ownGroup()
        rule.tapAndWait("Изменить", "Разрешения участников")
        rule.onNode(hasContentDescription("Изменить фото")).performClick()
        val photo = java.io.File(rule.activity.cacheDir, "club.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32, 0, 16)) }
        rule.runOnIdle {
            val picker = org.robolectric.Shadows.shadowOf(rule.activity).nextStartedActivityForResult
            org.robolectric.Shadows.shadowOf(rule.activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(photo)))
        }
        rule.waitUntil(10_000) { api().getGroupDetails(groupId).avatarUrl.orEmpty().isNotBlank() }
    }

    @Test
    fun addsMembers() { // from the people bob has chats with
        val groupId = ownGroup(withAnn = false) {
            ann.sendMessage("u_${rule.myId()}", "Привет")
            rule.runOnUiThread { androidx.lifecycle.ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].refreshConversations(true) }
            rule.waitUntil(10_000) { androidx.lifecycle.ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].uiState.value.conversations.any { it.peerUserId == annId } }
        }
        rule.tapAndWait("Добавить участников", "Выберите из контактов")
        rule.onAllNodesWithText("Ann").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.onNodeWithText("Добавить").performClick()
        rule.waitText("Медиа")
        rule.waitUntil(10_000) { api().getGroupDetails(groupId).members.any { it.id == annId } }
        rule.waitText("ann")
    }

    @Test
    fun removesMember() { // a long press on the member's row
        val groupId = ownGroup()
        rule.waitText("ann")
        rule.onNodeWithText("ann").performSemanticsAction(SemanticsActions.OnLongClick)
        rule.waitText("Удалить участника?")
        rule.onNodeWithText("Удалить").performClick()
        rule.waitUntil(10_000) { api().getGroupDetails(groupId).members.none { it.id == annId } }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("ann").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun memberRowOpensTheirProfile() { // a tap on a member's row opens the member's profile
        ownGroup()
        rule.waitText("ann")
        rule.onNodeWithText("ann").performClick()
        rule.waitText("Звонок")
    }

    @Test
    fun addsBackARemovedMember() { // right after the removal, the same info's picker offers the member again
        val groupId = ownGroup {
            ann.sendMessage("u_${rule.myId()}", "Привет")
            rule.runOnUiThread { androidx.lifecycle.ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].refreshConversations(true) }
            rule.waitUntil(10_000) { androidx.lifecycle.ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].uiState.value.conversations.any { it.peerUserId == annId } }
        }
        rule.waitText("ann")
        rule.onNodeWithText("ann").performSemanticsAction(SemanticsActions.OnLongClick)
        rule.waitText("Удалить участника?")
        rule.onNodeWithText("Удалить").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("ann").fetchSemanticsNodes().isEmpty() }
        rule.tapAndWait("Добавить участников", "Ann") // the picker offers her once the details, reloaded by the tap, no longer list her
        rule.onAllNodesWithText("Ann").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.onNodeWithText("Добавить").performClick()
        rule.waitUntil(10_000) { api().getGroupDetails(groupId).members.any { it.id == annId } }
        rule.waitText("ann")
    }

    @Test
    fun leavesGroup() { // a member leaves from the info's menu; the chat closes
        val (client, _) = rule.bobWithAnn()
        val groupId = client.createGroup("Клуб", listOf(rule.myId()), "", "private", null, false)
        rule.openGroupInfo(groupId)
        rule.openInfoMenu()
        rule.tapAndWait("Покинуть группу", "Покинуть группу «Клуб»?")
        rule.onAllNodesWithText("Покинуть группу").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.waitUntil(10_000) { !rule.chatHeaderShown() }
        // bob is no longer a member: the group's details are closed to him.
        assertTrue(runCatching { api().getGroupDetails(groupId) }.isFailure)
    }

    @Test
    fun handsOverOwnership() { // the editor's "Передать права владельца"
        val groupId = ownGroup()
        rule.tapAndWait("Изменить", "Передать права владельца")
        rule.tapAndWait("Передать права владельца", "Ann")
        rule.onAllNodesWithText("Ann").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.waitUntil(10_000) { api().getGroupDetails(groupId).members.first { it.id == annId }.isCreator }
        rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == "Права переданы @ann" }
    }

    @Test
    fun ownerHandsOverAndLeaves() { // the owner's "Покинуть группу" hands the group over to ann, then leaves it
        val groupId = ownGroup()
        rule.openInfoMenu()
        rule.tapAndWait("Покинуть группу", "Покинуть группу «Клуб»?")
        rule.onAllNodesWithText("Покинуть группу").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.tapAndWait("Передать права и выйти", "После передачи вы выйдете из группы")
        rule.onAllNodesWithText("Ann").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.waitUntil(10_000) { !rule.chatHeaderShown() }
        val members = ann.getGroupDetails(groupId).members
        assertTrue(members.first { it.id == annId }.isCreator && members.none { it.id == rule.myId() })
        assertEquals("Вы вышли из чата", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun topicsOnCreateAndOpenOne() { // the editor's "Темы" switch, the info's "Темы" list, the new topic opened as a chat
        val groupId = ownGroup()
        rule.tapAndWait("Изменить", "Темы")
        rule.onNodeWithText("Темы").performClick()
        rule.waitUntil(10_000) { api().getGroupDetails(groupId).forumEnabled }
        rule.onNode(hasContentDescription("Назад")).performClick()
        rule.tapAndWait("Темы", "Создать тему")
        rule.tapAndWait("Создать тему", "Новая тема")
        rule.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performTextInput("Книги")
        rule.onNodeWithText("Создать").performClick()
        rule.waitUntil(10_000) { api().getGroupTopics(groupId).topics.any { it.title == "Книги" } }
        val topicId = api().getGroupTopics(groupId).topics.first { it.title == "Книги" }.id
        // The new topic opens as its own chat in place of the list.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Создать тему").fetchSemanticsNodes().isEmpty() }
        rule.onNode(hasSetTextAction()).performTextInput("Про Толстого")
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Отправить")).performClick()
        // The message goes to the topic, not to the group's own thread.
        rule.waitUntil(10_000) { api().loadThread("g_${groupId}_t_$topicId").messages.any { (it as app.chat.ChatMessage).text == "Про Толстого" } }
        assertTrue(api().loadThread("g_$groupId").messages.none { (it as app.chat.ChatMessage).text == "Про Толстого" })
    }

    @Test
    fun reportsGroup() { // the info's menu "Пожаловаться"
        ownGroup()
        rule.openInfoMenu()
        rule.tapAndWait("Пожаловаться", "Пожаловаться")
        rule.onAllNodesWithText("Пожаловаться").let { it[it.fetchSemanticsNodes().size - 1] }.performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Пожаловаться").fetchSemanticsNodes().isEmpty() }
        assertEquals("Жалоба отправлена", ShadowToast.getTextOfLatestToast())
    }
}
