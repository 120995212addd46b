/*
 * Drives the signed-in app from Settings to Notifications to the push self-test row, then checks
 * that StandInServer recorded exactly one test push for the push token the app holds. tap waits
 * for a label and clicks it through its semantics action. If the label is not composed yet, tap
 * first scrolls the first scrollable container to it. The @After step logs out through the
 * activity's AppViewModel and waits for the sign-in screen's "Продолжить", so the next test starts
 * signed out.
 */
package app.ui.settings

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import me.twin.app.AppViewModel
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.push.TwinPush
import me.twin.app.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/**
 * Settings › Notifications › "Проверить пуши": the token is registered, the server sends a test push to it, and the
 * verdict shows as a toast.
 */
@OptIn(androidx.compose.ui.test.ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
class PushSelfTestTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @After
    fun signOut() {
        // logout runs on the UI thread against the same AppViewModel instance the activity uses,
        // taken from its ViewModelProvider with AppViewModel.Factory.
        rule.runOnUiThread { ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].logout() }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Продолжить").fetchSemanticsNodes().isNotEmpty() }
    }

    private fun tap(text: String) {
        rule.waitUntil(10_000) {
            if (rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty())
                // runCatching swallows the failure when no scrollable node exists or the list does
                // not hold the label yet, so the wait simply polls again.
                runCatching { rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text)) }
            rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        }
        rule.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    @Test
    fun pushSelfTestReachesTheDevice() {
        rule.signIn("bob")
        tap("Настройки")
        tap("Уведомления")
        tap("Проверить пуши")
        // The main looper is idled inside each poll so that the posted toast is actually shown;
        // the poll passes once the latest toast starts with "Тест отправлен".
        rule.waitUntil(15_000) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); ShadowToast.getTextOfLatestToast()?.startsWith("Тест отправлен") == true }
        // token()!! requires the app to have registered a push token by now, and the count for
        // that token must be exactly 1.
        assertEquals(1, StandInServer.testPushesTo(TwinPush.token()!!))
    }
}
