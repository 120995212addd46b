package app.ui.profile

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.api.ApiClient
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A channel's jobs for bob, its owner, signed in through MainActivity: join requests (on, approve, reject), type and public
 * link (the name check, public or private), publishing a post, comments on or off and its subscribers, against the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class ChannelJobsTest {
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    private lateinit var ann: ApiClient

    @After
    fun signOut() = rule.signOut()

    private fun api(): ApiClient = rule.appApi()

    /** bob signs in, ann is registered; bob's channel "Новости" is made (with ann if [withAnn]). */
    private fun ownChannel(withAnn: Boolean = false): Int {
        val (client, annId) = rule.bobWithAnn()
        ann = client
        return api().createGroup("Новости", if (withAnn) listOf(annId) else emptyList(), "", "public", null, true, "news")
    }

    @Test
    fun approvesJoinRequest() { // the "Заявки на вступление" switch of the type-and-link pane, then approving
        val id = ownChannel()
        rule.openGroupInfo(id)
        rule.tapAndWait("Изменить", "Тип канала и ссылка")
        rule.tapAndWait("Тип канала и ссылка", "Заявки на вступление")
        rule.onNodeWithText("Заявки на вступление").performClick()
        rule.onNodeWithText("Сохранить").performClick()
        rule.waitUntil(10_000) { api().getGroupDetails(id).joinRequestsEnabled }
        ann.joinGroup(api().getGroupDetails(id).inviteUrl.substringAfterLast('/'))
        rule.tapAndWait("Заявки на вступление", "Принять")
        rule.onNodeWithText("Принять").performClick()
        rule.waitText("Заявок нет")
        assertTrue(ann.getGroupDetails(id).members.any { it.isYou })
    }

    @Test
    fun rejectsJoinRequest() { // "Отклонить" leaves ann out and the list empty
        val id = ownChannel()
        kotlinx.coroutines.runBlocking { SaveChannelVisibility(api(), id, "", androidx.compose.runtime.mutableStateOf(false), androidx.compose.runtime.mutableStateOf(true)) }
        ann.joinGroup(api().getGroupDetails(id).inviteUrl.substringAfterLast('/'))
        rule.openGroupInfo(id)
        rule.tapAndWait("Изменить", "Заявки на вступление")
        rule.tapAndWait("Заявки на вступление", "Отклонить")
        rule.onNodeWithText("Отклонить").performClick()
        rule.waitText("Заявок нет")
        assertTrue(kotlinx.coroutines.runBlocking { JoinRequestsLoader(api(), id).load() }.isEmpty())
        org.junit.Assert.assertEquals(1, api().getGroupDetails(id).memberCount)
    }

    @Test
    fun changesPublicLink() { // the new name is checked, then saved
        val id = ownChannel()
        rule.openGroupInfo(id)
        rule.tapAndWait("Изменить", "Тип канала и ссылка")
        rule.tapAndWait("Тип канала и ссылка", "Публичная ссылка")
        rule.onNode(hasSetTextAction() and androidx.compose.ui.test.hasText("news")).performTextClearance()
        rule.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performTextInput("bobnews")
        // The name is checked half a second after the last keystroke (the main looper's clock).
        rule.waitUntil(10_000) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            rule.onAllNodesWithText("Ссылка свободна").fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithText("Сохранить").performClick()
        rule.waitUntil(10_000) { api().getGroupDetails(id).publicUsername == "bobnews" }
        assertTrue(api().getGroupDetails(id).isPublic)
    }

    @Test
    fun takenLinkIsFlaggedAndChannelMadePrivate() { // a name another channel holds is flagged; "Частный" is saved
        val id = ownChannel()
        ann.createGroup("Чужие новости", emptyList(), "", "public", null, true, "annnews")
        rule.openGroupInfo(id)
        rule.tapAndWait("Изменить", "Тип канала и ссылка")
        rule.tapAndWait("Тип канала и ссылка", "Публичная ссылка")
        rule.onNode(hasSetTextAction() and androidx.compose.ui.test.hasText("news")).performTextClearance()
        rule.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performTextInput("annnews")
        rule.waitUntil(10_000) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            rule.onAllNodesWithText("Эта ссылка уже занята").fetchSemanticsNodes().isNotEmpty()
        }
        rule.onNodeWithText("Частный").performClick()
        rule.onNodeWithText("Сохранить").performClick()
        // The pane closes once saved: the editor's row reads "Частный".
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Публичный").fetchSemanticsNodes().isEmpty() }
        assertFalse(api().getGroupDetails(id).isPublic)
    }

    @Test
    fun publishesPost() { // the owner writes in the channel's chat; the post reaches the channel
        val id = ownChannel(withAnn = true)
        rule.runOnIdle { rule.activity.pendingChatId = "g_$id" }
        rule.waitChatHeader()
        rule.onNode(hasSetTextAction()).performTextInput("Первый пост")
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Отправить")).performClick()
        rule.waitUntil(10_000) { api().loadThread("g_$id").messages.any { (it as? app.chat.ChatMessage)?.text == "Первый пост" } }
    }

    @Test
    fun turnsCommentsOff() {
        val id = ownChannel()
        rule.openGroupInfo(id)
        rule.tapAndWait("Изменить", "Комментарии")
        rule.onNodeWithText("Комментарии").performClick()
        rule.waitUntil(10_000) { !api().getGroupDetails(id).commentsEnabled }
        assertFalse(ann.run { api().getGroupDetails(id).commentsEnabled })
    }

    @Test
    fun showsStatisticsAndPostViewers() { // the statistics (and its period pills), and the viewers sheet from a post of the statistics, with its button's clicks
        val id = ownChannel(withAnn = true)
        val post = api().sendMessage("g_$id", "Анонс", postButtons = listOf(app.api.PostButton("b1", "url", "Сайт", "example.org/news", null, null, 0, 0)))
        ann.markMessagesRead("g_$id")
        kotlinx.coroutines.runBlocking { app.ui.chat.postButtonClickFunction(ann, id, post.id.toInt(), app.chat.ChatPostButton("b1", "url", "Сайт", "example.org/news")) }
        rule.openGroupInfo(id)
        rule.tapAndWait("Статистика", "Анонс")
        // The last period pill: the figures reload for it, and the period's line names it too.
        val all = periodOptions.last().second
        rule.onNodeWithText(all).performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText(all, substring = true).fetchSemanticsNodes().size == 2 }
        rule.onAllNodesWithText("Анонс").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        rule.waitText("Просмотры")
        rule.waitText("@ann")
        rule.waitText("Клики по кнопкам")
        rule.onNodeWithText("example.org/news").assertExists()
    }

    @Test
    fun listsSubscribers() {
        val id = ownChannel(withAnn = true)
        rule.openGroupInfo(id)
        rule.tapAndWait("Подписчики", "2 подписчика")
        rule.waitText("ann")
    }

    @Test
    fun showsPhotoLinkAndPollTabs() { // the info's tabs list the channel's photo, link and poll posts
        val id = ownChannel()
        api().sendImage("g_$id", byteArrayOf(-1, -40, -1, -32, 0, 16), "image/jpeg", "cat.jpg", "")
        api().sendText("g_$id", "Читайте https://example.com/news")
        api().sendPoll("g_$id", "Куда пойдём?", listOf("В кино", "В парк"), true, false, null)
        // The channel's chat shows the photo first; the info, drawn over the chat, shows it again in its "Медиа" tab.
        rule.runOnIdle { rule.activity.pendingChatId = "g_$id" }
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Фото").fetchSemanticsNodes().isNotEmpty() }
        rule.openChatInfo()
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Фото").fetchSemanticsNodes().size > 1 }
        rule.tapAndWait("Ссылки", "https://example.com/news")
        rule.onNodeWithText("Опросы").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Нет голосов", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }
}
