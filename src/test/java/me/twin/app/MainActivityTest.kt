/*
 * Launches MainActivity with no stored session and checks the sign-in screen's fields and its
 * switch to the register form. No sign-out is needed because neither test signs in.
 */
package me.twin.app

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app as Android starts it: no stored session, so MainActivity shows the sign-in screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    @Test
    fun startsOnSignIn() {
        rule.onNodeWithText("Email или username").assertIsDisplayed()
        rule.onNodeWithText("Продолжить").assertIsDisplayed()
    }

    @Test
    fun switchesToRegister() {
        // Clicking the create-account link swaps the form; the link back to sign-in shows that the
        // register form is now shown.
        rule.onNodeWithText("Нет аккаунта? Создать").performClick()
        rule.onNodeWithText("Уже есть аккаунт? Войти").assertExists()
    }
}
