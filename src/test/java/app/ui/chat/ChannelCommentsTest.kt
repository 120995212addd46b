package app.ui.chat

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import app.api.ApiClient
import app.ui.profile.bobWithAnn
import app.ui.profile.myId
import app.ui.profile.signOut
import kotlinx.coroutines.runBlocking
import me.twin.app.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A channel post's comments (F7), from the chat of ann's channel, with bob its subscriber signed in through MainActivity. */
@Config(qualifiers = "w411dp-h891dp")
@RunWith(RobolectricTestRunner::class)
class ChannelCommentsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @After
    fun signOut() = rule.signOut()

    private fun waitFor(text: String) = rule.waitUntil(10_000) { rule.onAllNodes(hasText(text) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun subscriberCommentsOnPost() {
        val (ann: ApiClient, _) = rule.bobWithAnn()
        val channel = ann.createGroup("Новости", listOf(rule.myId()), "", "public", null, true, "news")
        val post = ann.sendMessage("g_$channel", "Первый пост")
        rule.runOnIdle { rule.activity.pendingChatId = "g_$channel" }
        waitFor("Прокомментировать")
        rule.onNodeWithText("Прокомментировать").performClick()
        waitFor("Комментариев пока нет")
        rule.onNode(hasSetTextAction()).performTextInput("Отличный пост")
        rule.onNodeWithText("Отправить").performClick()
        waitFor("1 комментарий")
        // The channel's author sees the comment under the post.
        val seen = runBlocking { LoadCommentsSuspend(ann, post.id.toInt()).load() }
        assertEquals(listOf("Отличный пост"), seen.comments.map { (it as app.api.ChannelComment).text })
        rule.onNode(androidx.compose.ui.test.hasContentDescription("Назад")).performClick()
        waitFor("Комментарии: 1")
    }
}
