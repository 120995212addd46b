package app.ui.profile

import android.app.Application
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import me.twin.app.onMainThread
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import me.twin.app.MainActivity
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** My QR code (H5): the profile tab's QR button opens the profile QR sheet with the share action. */
@RunWith(RobolectricTestRunner::class)
class ProfileQrTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @After
    fun signOutAfter() = rule.signOut()

    @Test
    fun qrButtonOpensTheQrSheet() {
        rule.signInAfresh("bob")
        rule.onNodeWithText("Профиль").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Редактировать").fetchSemanticsNodes().isNotEmpty() }
        // The profile tab first asks for a phone number in a sheet over it.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Позже").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Позже").performClick()
        rule.onNodeWithContentDescription("QR-код").performClick()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Поделиться").fetchSemanticsNodes().isNotEmpty() }
        // The share card (name, QR, the bundled font's wordmark) is ready to go out.
        rule.waitUntil(10_000) { rule.onNodeWithText("Поделиться").fetchSemanticsNode().config.contains(SemanticsProperties.Disabled).not() }
    }
}
