/*
 * Sets MainActivity's pending link fields on the UI thread, as its intent handling would, and
 * waits until the main shell resets each one to null, which is the sign that the link was
 * consumed. The test signs in as bob and registers ann so her profile can load. It then checks
 * that a chat link sets the view model's activeChatId and leaves the profile link cleared. After
 * each test the session is logged out, so the next one starts signed out.
 */
package me.twin.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModelProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A link MainActivity took from its intent reaches the main shell, which opens it and clears it; a chat id opens that chat. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    /**
     * Returns the AppViewModel held in the activity's ViewModelStore, so the test reads and drives
     * the same state the screen does; the Factory builds one only if the store has none yet.
     */
    private fun vm() = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java]

    @After
    fun signOut() {
        rule.runOnUiThread { vm().logout() }
        // waitForIdle inside the condition lets pending UI work run between polls, so the logout
        // can finish before the session is checked.
        rule.waitUntil(10_000) { rule.waitForIdle(); vm().uiState.value.session == null }
    }

    @Test
    fun linksReachTheShell() {
        rule.signIn("bob")
        registerOnStandIn("ann")
        rule.runOnUiThread { rule.activity.pendingProfileUsername = "ann" }
        rule.waitUntil(10_000) { rule.waitForIdle(); rule.activity.pendingProfileUsername == null }
        // The link pane shows ann's profile (app.ui.profile.UserProfilePane).
        rule.onNodeWithTextExists("Ann")

        rule.runOnUiThread { rule.activity.pendingChatId = "u_7" }
        rule.waitUntil(10_000) { rule.waitForIdle(); rule.activity.pendingChatId == null }
        assertEquals("u_7", vm().activeChatId)
        assertNull(rule.activity.pendingProfileUsername)
    }

    private fun androidx.compose.ui.test.junit4.AndroidComposeTestRule<*, *>.onNodeWithTextExists(text: String) {
        waitUntil(10_000) { onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().isNotEmpty() }
    }
}
