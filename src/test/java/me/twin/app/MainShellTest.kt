/*
 * Signs in as bob through the test's signIn helper and checks the shell's tabs, then checks which
 * image requests Coil sends with the session. Both image tests first drain the StandInServer's
 * recorded requests, then enqueue a Coil request. They take requests off the server's queue until
 * the one with the expected path appears, and finally compare its Authorization header. signOut
 * logs out after each test and waits for the sign-in screen, so every test starts from it.
 */
package me.twin.app

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import org.junit.Test
import org.junit.After
import androidx.lifecycle.ViewModelProvider
import coil.Coil
import coil.request.ImageRequest
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import session.SessionStore
import standin.StandInServer
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Once signed in (against the stand-in), MainActivity shows the main shell with its five tabs; images load with the session. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @After
    fun signOut() {
        rule.runOnUiThread { ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].logout() }
        // The sign-in button's text reappearing shows logout reached the sign-in screen.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Продолжить").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun signedInShowsTabs() {
        rule.signIn("bob")
        for (tab in listOf("Контакты", "Звонки", "Профиль", "Настройки")) rule.onNodeWithText(tab).assertExists()
        // The chats tab's label can match more than one node, so the first match is checked.
        rule.onAllNodesWithText("Чаты")[0].assertExists()
    }

    /** The image loader's requests to the service carry the session's auth headers. */
    @Test
    fun imageLoadsCarryTheSession() {
        rule.signIn("bob")
        val server = StandInServer.start()
        // A zero timeout makes takeRequest return null once the queue is empty, so this drops
        // every request recorded before the image load.
        while (server.takeRequest(0, TimeUnit.SECONDS) != null) Unit
        // enqueue returns at once; the load runs in the background, and the test finds its request
        // on the server afterwards.
        Coil.imageLoader(rule.activity).enqueue(ImageRequest.Builder(rule.activity).data("https://messenger.example/uploads/none.png").build())
        var seen: RecordedRequest? = null
        rule.waitUntil(10_000) {
            // Each poll drains the queued requests until one has the image's path; requests that
            // don't match are discarded, and once found the request is kept.
            seen = seen ?: generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }.firstOrNull { it.path == "/uploads/none.png" }
            seen != null
        }
        // The header must carry the current session token as a Bearer credential.
        assertEquals("Bearer ${SessionStore.token}", seen!!.getHeader("Authorization"))
    }

    /** A file.php image on a site of the web goes out without the session. */
    @Test
    fun fileImageOnAnotherHostLoadsWithoutTheSession() {
        rule.signIn("bob")
        val server = StandInServer.start()
        while (server.takeRequest(0, TimeUnit.SECONDS) != null) Unit
        Coil.imageLoader(rule.activity).enqueue(ImageRequest.Builder(rule.activity).data("https://pages.example/file.php?f=none.png").build())
        var seen: RecordedRequest? = null
        rule.waitUntil(10_000) {
            seen = seen ?: generateSequence { server.takeRequest(0, TimeUnit.SECONDS) }.firstOrNull { it.path == "/file.php?f=none.png" }
            seen != null
        }
        // For this host and path, the request must reach the server with no Authorization header
        // at all.
        assertNull(seen!!.getHeader("Authorization"))
    }
}
