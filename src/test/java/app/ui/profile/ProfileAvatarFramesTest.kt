package app.ui.profile

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import app.chat.AvatarFrameCache
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

/** Avatar frames: the settings row opens the shop; a frame is bought with twins and put on. */
@RunWith(RobolectricTestRunner::class)
class ProfileAvatarFramesTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @After
    fun signOutAfter() = rule.signOut()

    /** Clicks through the node's action, scrolling a lazy list to it first. */
    private fun tap(text: String) {
        rule.waitUntil(10_000) {
            if (rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty())
                runCatching { rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text)) }
            rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        }
        rule.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    @Test
    fun buyAndInstallAFrame() {
        rule.signInAfresh("bob")
        val bob = StandInServer.userId("bob")
        StandInServer.twins[bob] = 60 // filled by the test alone
        tap("Настройки")
        tap("Рамки аватарки")
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Звёзды").fetchSemanticsNodes().isNotEmpty() }
        // 200 twins are more than bob holds: the server refuses and nothing is put on.
        tap("200")
        rule.waitUntil(10_000) { rule.onAllNodesWithText("200").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(0, AvatarFrameCache.installedCount)
        tap("50")
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Надето").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(10, StandInServer.twins[bob])
        assertEquals(2, AvatarFrameCache.installedCount)
    }
}
