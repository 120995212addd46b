/*
 * Tests the settings screen "О приложении": the support chat, and the update check against
 * releases published on StandInServer. That covers the manual check with the APK download and
 * install intent, and the check made when the activity starts. Each test signs bob in with signIn.
 * The @After logs out through the AppViewModel and waits for "Продолжить". openAbout taps through
 * "Настройки" and waits for a text containing "Версия ".
 */
package app.ui.settings

import android.content.Intent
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
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.io.File

/** Settings › About: the version, the support chat, and the update check with the APK download and install. */
@RunWith(RobolectricTestRunner::class)
class AboutAppTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    /**
     * ViewModelProvider returns the AppViewModel already held by the activity, so logout and
     * activeChatId act on the screen's own model.
     */
    private fun vm() = ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java]

    @After
    fun signOut() {
        rule.runOnUiThread { vm().logout() }
        waitFor("Продолжить")
    }

    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun tap(text: String) {
        rule.waitUntil(10_000) {
            if (rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty())
                runCatching { rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text)) }
            rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        }
        rule.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    private fun openAbout() {
        tap("Настройки")
        tap("О приложении")
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Версия ", substring = true)).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun supportCardOpensTheSupportChat() {
        rule.signIn("bob")
        // The support account is registered before About opens, so the card can show "Twin
        // Support".
        registerOnStandIn("SupportBot", "Twin Support")
        openAbout()
        waitFor("Twin Support")
        tap("Написать в поддержку")
        // Any private chat id with the "u_" prefix passes; the support account's own id is not
        // looked up.
        rule.waitUntil(10_000) { vm().activeChatId?.startsWith("u_") == true }
    }

    @Test
    fun updateIsDownloadedAndInstalled() {
        rule.signIn("bob")
        // A 200,000-byte payload is published as release 13, "2.1.0", so the downloaded file's
        // size can be checked exactly.
        StandInServer.publishRelease(13, "2.1.0", ByteArray(200_000) { it.toByte() })
        openAbout()
        tap("Обновление приложения")
        waitFor("Update 2.1.0")
        tap("Download")
        waitFor("Install")
        val apk = File(rule.activity.cacheDir, "updates/twin-update.apk")
        // The file under cacheDir/updates must hold all 200,000 bytes, which shows the download
        // completed before "Install" appeared.
        assertEquals(200_000L, apk.length())
        // Robolectric reports that package installs may be requested, so tapping "Install" can
        // start the install intent.
        shadowOf(rule.activity.packageManager).setCanRequestPackageInstalls(true)
        tap("Install")
        val install = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The started activity must view the APK with the package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.type)
    }

    @Test
    fun updateSheetShowsAtTheAppsStart() { // O1
        rule.signIn("bob")
        StandInServer.publishRelease(13, "2.1.0", ByteArray(1_000))
        // Recreating the activity after publishing makes it start again, and the start-up check
        // must open the sheet by itself.
        rule.activityRule.scenario.recreate()
        waitFor("Update 2.1.0")
    }

    @Test
    fun startWithoutTheServerShowsTheAppAndChecksAgainAtTheNextStart() { // O1
        rule.signIn("bob")
        StandInServer.publishRelease(13, "2.1.0", ByteArray(1_000))
        // The server is stopped before the restart, so the start-up check fails.
        StandInServer.stop()
        rule.activityRule.scenario.recreate()
        // Past the check's 900 ms (the test clock's); its call fails at once and comes back in the next frames.
        rule.mainClock.advanceTimeBy(1_000)
        // Ten 50 ms sleeps give the failing call real time while the test clock steps one frame
        // each.
        repeat(10) { Thread.sleep(50); rule.mainClock.advanceTimeByFrame() }
        rule.waitForIdle()
        // After the failed check the main screen must be usable and no update sheet may show.
        rule.onAllNodesWithText("Настройки")[0].assertExists()
        assertEquals(0, rule.onAllNodesWithText("Update 2.1.0").fetchSemanticsNodes().size)
        // With the server back, the next start's check must find the release again, so a failed
        // check does not end checking.
        StandInServer.start()
        rule.activityRule.scenario.recreate()
        waitFor("Update 2.1.0")
    }

    @Test
    fun noUpdateKeepsTheSheetClosed() {
        rule.signIn("bob")
        openAbout()
        tap("Обновление приложения")
        // With no release published, the sheet shows only its explanation line and no "Download"
        // button.
        waitFor("Скачать новую версию прямо в Twin")
        assertEquals(0, rule.onAllNodesWithText("Download").fetchSemanticsNodes().size)
    }
}
