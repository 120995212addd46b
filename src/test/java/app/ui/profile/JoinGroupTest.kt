/*
 * Hands MainActivity a pending invite token or channel username and checks the link pane that
 * opens from it, with ann's client confirming the result on the server. Each test signs bob in and
 * registers ann through bobWithAnn, and ann creates the group or channel so that bob arrives as an
 * outsider. Each test sets the activity's pending field on the UI thread, waits for the pane's
 * button text and taps it. Then it checks memberCount or the join requests through ann, who owns
 * the group.
 */
package app.ui.profile

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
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
 * Links that MainActivity hands the shell (a group's invite link, a channel's link), for bob
 * signed in through MainActivity: the invite's preview in the shell's link pane, joining or
 * subscribing there.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class JoinGroupTest {
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    /**
     * Logging out and waiting for the sign-in screen keeps the stored session from carrying into
     * the next test.
     */
    @After
    fun signOut() = rule.signOut()

    @Test
    fun joinsByInviteLink() {
        val (ann, _) = rule.bobWithAnn()
        // The group is created with no members, so ann, its creator, is its only member until bob
        // joins.
        val id = ann.createGroup("Клуб", emptyList(), "", "private", null, false)
        // The pane takes only the token, which is the part of the invite URL after its last slash.
        rule.runOnUiThread { rule.activity.pendingJoinToken = ann.getGroupDetails(id).inviteUrl.substringAfterLast('/') }
        rule.waitText("Вступить в группу")
        rule.onNodeWithText("Вступить в группу").performClick()
        // The group's chat opens.
        rule.waitChatHeader()
        // Two members: ann, the creator, plus bob, who joined through the link.
        assertEquals(2, ann.getGroupDetails(id).memberCount)
    }

    @Test
    fun unknownLinkShowsError() {
        rule.bobWithAnn()
        // A token that opens no group, so the pane shows its error state with a retry button.
        rule.runOnUiThread { rule.activity.pendingJoinToken = "0123456789abcdef01234567" }
        rule.waitText("Ссылка недействительна")
        rule.onNodeWithText("Повторить").assertExists()
    }

    @Test
    fun channelLinkSubscribesAndUnsubscribes() {
        val (ann, _) = rule.bobWithAnn()
        // A channel (true) with the username "news", which is the name handed to the activity
        // below.
        val id = ann.createGroup("Новости", emptyList(), "", "public", null, true, "news")
        rule.runOnUiThread { rule.activity.pendingChannelUsername = "news" }
        rule.waitText("Подписаться на канал")
        rule.onNodeWithText("Подписаться на канал").performClick()
        rule.waitChatHeader()
        assertEquals(2, ann.getGroupDetails(id).memberCount)
        // Unsubscribing: the channel's info, its menu, "Покинуть канал".
        rule.openChatInfo()
        rule.waitText("Медиа")
        rule.openInfoMenu()
        rule.tapAndWait("Покинуть канал", "Покинуть канал «Новости»?")
        // The second tap hits the last "Покинуть канал" node, the dialog's confirm button, and
        // then waits for the chat list.
        rule.tapAndWait("Покинуть канал", "Чаты")
        // The server is polled until ann is the only member left.
        rule.waitUntil(10_000) { ann.getGroupDetails(id).memberCount == 1 }
    }

    @Test
    fun requestsToJoinPrivateChannel() { // a private channel with join requests on
        val (ann, _) = rule.bobWithAnn()
        val bobId = rule.myId()
        val id = ann.createGroup("Клуб", emptyList(), "", "public", null, true, "club")
        // The channel's visibility is saved directly with ann's client before bob opens the link.
        runBlocking { SaveChannelVisibility(ann, id, "", mutableStateOf(false), mutableStateOf(true)) }
        rule.runOnUiThread { rule.activity.pendingJoinToken = ann.getGroupDetails(id).inviteUrl.substringAfterLast('/') }
        rule.waitText("Подписаться на канал")
        rule.onNodeWithText("Подписаться на канал").performClick()
        // The request's toast, once the tap's join (queued on the main looper, which reading the screen runs) is answered.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Подписаться на канал").fetchSemanticsNodes().isEmpty() && ShadowToast.getTextOfLatestToast() == "Заявка отправлена" }
        // Bob's tap leaves a pending request in the channel's join requests that ann loads, with
        // no membership.
        assertTrue(runBlocking { JoinRequestsLoader(ann, id).load() }.any { it.userId == bobId })
    }
}
