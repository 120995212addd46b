package app.ui.stories

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.test.ext.junit.rules.ActivityScenarioRule
import app.api.ApiClient
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.json.JSONObject
import standin.StandInServer

/**
 * Signs [username] in through MainActivity, or, when an earlier test of this JVM left the app
 * signed in (its session store outlives the activity), starts the stand-in afresh with [username]
 * registered. Returns a client on a session of [username].
 */
fun <A : ComponentActivity> AndroidComposeTestRule<ActivityScenarioRule<A>, A>.startSignedIn(username: String = "bob"): ApiClient {
    if (onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty()) signIn(username)
    else { StandInServer.start(); StandInServer.reset(); registerOnStandIn(username) }
    return clientOf(username)
}

/** A client on a new session of the stand-in account [username] (password secret123). */
fun clientOf(username: String): ApiClient {
    val token = ApiClient({ null }, { 0 }).postSignedJson("/login.php",
        JSONObject().put("login", username).put("password", "secret123"), false).getString("sessionToken")
    return ApiClient({ token }, { StandInServer.userId(username) })
}
