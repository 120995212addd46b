package app.ui.profile

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.api.ApiClient
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * A group's admin screens (admins, permissions, invite link: copy, share, QR, rotate, send) for bob, signed in through MainActivity: from the chat's
 * header's ⋮ menu ("Профиль"), and from there "Изменить", "Администраторы" or "Пригласить по ссылке".
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class GroupAdminTest {
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    private lateinit var ann: ApiClient
    private var annId = 0

    @After
    fun signOut() = rule.signOut()

    private fun api(): ApiClient = rule.appApi()

    /** bob signs in, ann is registered; bob's group (or channel) [title] is made and its info opened. */
    private fun ownGroup(title: String = "Клуб", withAnn: Boolean = true, channel: Boolean = false, before: () -> Unit = {}): Int {
        val (client, id) = rule.bobWithAnn()
        ann = client
        annId = id
        before()
        val groupId = api().createGroup(title, if (withAnn) listOf(annId) else emptyList(), "", "private", null, channel)
        rule.openGroupInfo(groupId)
        return groupId
    }

    @Test
    fun addAdmin() {
        val groupId = ownGroup()
        rule.tapAndWait("Администраторы", "Владелец")
        rule.tapAndWait("Добавить администратора", "Ann")
        rule.onAllNodesWithText("Ann").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.waitText("Администратор")
        assertEquals("Администратор назначен", ShadowToast.getTextOfLatestToast())
        assertTrue(api().getGroupDetails(groupId).members.first { it.id == annId }.isAdmin)
    }

    @Test
    fun memberPermissions() {
        val groupId = ownGroup()
        rule.tapAndWait("Изменить", "Разрешения участников")
        rule.tapAndWait("Разрешения участников", "Закреплять сообщения")
        // The switches and "Сохранить" are enabled once the group's details are back (a tap before is lost).
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Сохранить") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Закреплять сообщения").performClick()
        rule.onNodeWithText("Сохранить").performClick()
        rule.waitUntil(10_000) { api().getGroupDetails(groupId).membersCanPin }
    }

    @Test
    fun inviteLinkCopiedAndShared() { // the link's copy button and "Поделиться ссылкой"
        val link = api().getGroupDetails(ownGroup()).inviteUrl
        rule.tapAndWait("Пригласить по ссылке", link)
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Копировать")).performClick()
        val clipboard = rule.activity.getSystemService(android.content.ClipboardManager::class.java)!!
        assertEquals(link, clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Ссылка скопирована", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("Поделиться ссылкой").performClick()
        val chooser = org.robolectric.Shadows.shadowOf(rule.activity).nextStartedActivity
        val shared = chooser.getParcelableExtra<android.content.Intent>(android.content.Intent.EXTRA_INTENT)!!
        assertEquals("Присоединяйся к группе «Клуб» в Twin:\n$link", shared.getStringExtra(android.content.Intent.EXTRA_TEXT))
    }

    @Test
    fun inviteLinkQrSendAndRotate() { // the QR, rotating, then sending the new link into a Twin chat
        // ann writes to bob first: her chat is one the link can be sent into.
        val groupId = ownGroup(withAnn = false) {
            ann.sendMessage("u_${rule.myId()}", "Привет")
            val vm = androidx.lifecycle.ViewModelProvider(rule.activity, me.twin.app.AppViewModel.Factory)[me.twin.app.AppViewModel::class.java]
            rule.runOnUiThread { vm.refreshConversations(true) }
        }
        val first = api().getGroupDetails(groupId).inviteUrl
        rule.tapAndWait("Пригласить по ссылке", first)
        rule.tapAndWait("Показать QR-код", "Сканируйте, чтобы вступить в группу")
        rule.waitUntil(10_000) { rule.onAllNodes(androidx.compose.ui.test.hasContentDescription("QR")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Закрыть").performClick()
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Ещё")).performClick()
        rule.tapAndWait("Обновить ссылку", "Пригласить по ссылке")
        rule.waitUntil(10_000) { rule.onAllNodesWithText(first).fetchSemanticsNodes().isEmpty() }
        val second = api().getGroupDetails(groupId).inviteUrl
        assertNotEquals(first, second)
        rule.onNodeWithText(second).assertExists()
        // The old link no longer opens the group.
        assertFalse(runCatching { ann.getGroupInvitePreview(first.substringAfterLast('/'), "") }.isSuccess)
        rule.tapAndWait("Отправить в Twin", "Ann")
        rule.onAllNodesWithText("Ann").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        // The picker's button (the chat's composer under the info has one too).
        rule.onAllNodesWithText("Отправить").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.waitUntil(10_000) { ann.loadThread("u_${rule.myId()}").messages.any { (it as app.chat.ChatMessage).text.contains(second) } }
    }
}
