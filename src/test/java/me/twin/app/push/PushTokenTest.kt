/*
 * These tests follow the server's count of bob's push tokens: 1 after sign-in, 0 after sign-out,
 * and 2 after FCM hands over a new token. serverTokens idles the main looper, signs in separately
 * as bob through /login.php, and reads activeTokenCount from /push-status.php. Each check polls it
 * inside waitUntil. tap finds a text, scrolling if needed, clicks it and waits for idle.
 */
package me.twin.app.push

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import me.twin.app.AppViewModel
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.signIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The device's push token on the server: registered at sign-in, again when FCM hands a new one, dropped at sign-out. */
@RunWith(RobolectricTestRunner::class)
class PushTokenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @After
    fun signOut() {
        // The test waits for the sign-in screen's "Продолжить" button, so the next test starts
        // signed out.
        rule.runOnUiThread { ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].logout() }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Продолжить").fetchSemanticsNodes().isNotEmpty() }
    }

    /** Bob's tokens as the server counts them, read from another session of his. */
    private fun serverTokens(): Int {
        // FCM hands the token to its listener on the main looper, which the test thread runs.
        shadowOf(Looper.getMainLooper()).idle()
        // Every call opens a fresh session with the password that signIn registered. This reads
        // the count without going through the app's own session.
        val token = ApiClient({ null }, { 0 }).postSignedJson("/login.php",
            JSONObject().put("login", "bob").put("password", "secret123"), false).getString("sessionToken")
        return ApiClient({ token }, { 0 }).fetchJson("/push-status.php").getJSONObject("data").getInt("activeTokenCount")
    }

    /**
     * The text may be below the fold, so while it is missing the first scrollable node is scrolled
     * to it. runCatching absorbs the failure when nothing scrollable or matching exists yet, and
     * the wait retries. The click is sent as the OnClick semantics action rather than as a touch.
     */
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
    fun tokenIsRegisteredAtSignInAndDroppedAtSignOut() {
        rule.signIn("bob")
        // Registration finishes after sign-in reaches the main shell, so the count is polled until
        // it reaches 1.
        rule.waitUntil(10_000) { serverTokens() == 1 }
        tap("Настройки")
        tap("Выйти из аккаунта")
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Продолжить").fetchSemanticsNodes().isNotEmpty() }
        // The token is dropped from the server after the screen has already returned to sign-in,
        // so the test waits again until the count reaches 0.
        rule.waitUntil(10_000) { serverTokens() == 0 }
    }

    @Test
    fun newTokenFromFcmIsRegistered() {
        rule.signIn("bob")
        rule.waitUntil(10_000) { serverTokens() == 1 }
        // onNewToken is called directly with a new token, as FCM does when it rotates the token.
        Robolectric.setupService(TwinFirebaseMessagingService::class.java).onNewToken("fcm-token-2")
        // The earlier token is still counted, so a registered new token brings the count to 2.
        rule.waitUntil(10_000) { serverTokens() == 2 }
        assertEquals("fcm-token-2", TwinPush.token())
    }
}
