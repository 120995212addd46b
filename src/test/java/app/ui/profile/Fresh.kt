package app.ui.profile

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.rules.ActivityScenarioRule
import me.twin.app.signIn

/**
 * Signs [username] in as signIn does, first signing out a session an earlier test of this JVM left
 * in the app's session store (its DataStore outlives one test).
 */
fun <A : ComponentActivity> AndroidComposeTestRule<ActivityScenarioRule<A>, A>.signInAfresh(username: String) {
    signOut()
    signIn(username)
}

/** Signs the app out if a session is stored, so the next test starts on the sign-in screen. */
fun <A : ComponentActivity> AndroidComposeTestRule<ActivityScenarioRule<A>, A>.signOut() {
    if (onAllNodesWithText("Продолжить").fetchSemanticsNodes().isEmpty()) {
        runOnUiThread { appModelOf(activity)!!.logout() }
        waitUntil(10_000) { onAllNodesWithText("Продолжить").fetchSemanticsNodes().isNotEmpty() }
    }
}
