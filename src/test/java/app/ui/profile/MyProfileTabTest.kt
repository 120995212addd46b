/*
 * Drives MainActivity's own profile tab under Robolectric. After signInAfresh("bob") the test taps
 * "Профиль", waits for the handle "@bob", checks the "Редактировать" button, waits for the
 * empty-posts text "Публикаций пока нет" and checks the "Подарки" tab. signOut runs after each
 * test.
 */
package app.ui.profile

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The own profile tab, from MainActivity against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class MyProfileTabTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @After
    fun signOutAfter() = rule.signOut()

    @Test
    fun profileTabShowsOwnProfileAndItsTabs() {
        rule.signInAfresh("bob")
        rule.onNodeWithText("Профиль").performClick()
        // The handle and the empty-posts text arrive only after the profile loads, so each is
        // polled for up to 10 s; an immediate assertExists could run before they compose.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("@bob").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Редактировать").assertExists()
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Публикаций пока нет").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Подарки").assertExists()
    }
}
