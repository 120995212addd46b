package me.twin.app

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.test.espresso.IdlingRegistry
import androidx.test.espresso.IdlingResource
import androidx.test.ext.junit.rules.ActivityScenarioRule
import app.api.ApiClient
import kotlinx.coroutines.job
import kotlinx.coroutines.test.StandardTestDispatcher
import org.json.JSONObject
import standin.StandInServer
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Registers and verifies [username] on the running stand-in server without the app (a peer for the signed-in user), returning the account's session token. */
fun registerOnStandIn(username: String, fullName: String = username.replaceFirstChar { it.uppercase() }): String {
    val email = "$username@example.org"
    ApiClient({ null }, { 0 }).postSignedJson("/register.php", JSONObject().put("email", email).put("fullName", fullName)
        .put("username", username).put("password", "secret123").put("confirmPassword", "secret123").put("acceptTerms", true), false)
    val verified = ApiClient({ null }, { 0 }).postSignedJson("/verify-email.php", JSONObject().put("email", email)
        .put("code", StandInServer.mailedCode(email)), false)
    return verified.getString("sessionToken")
}

/** Starts the stand-in afresh, registers [username] and signs in through MainActivity's sign-in screen, up to the main shell. */
fun <A : ComponentActivity> AndroidComposeTestRule<ActivityScenarioRule<A>, A>.signIn(username: String = "bob") {
    StandInServer.start()
    StandInServer.reset()
    // FileProvider keeps its folders per authority from the first test of this JVM; each test has its own data folder.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    // A session or a pending e-mail code kept by an earlier test of this JVM: back to the plain sign-in screen. The
    // sign-out clears the stored session last, so it is waited for: landing late, it cleared the session signed in below.
    val signingOut = runOnUiThread {
        val model = ViewModelProvider(activity, AppViewModel.Factory)[AppViewModel::class.java]
        val running = model.viewModelScope.coroutineContext.job.children.toSet()
        model.logout()
        model.viewModelScope.coroutineContext.job.children - running
    }
    waitUntil(10_000) { waitForIdle(); signingOut.all { it.isCompleted } && onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 2 }
    val email = "$username@example.org"
    ApiClient({ null }, { 0 }).postSignedJson("/register.php", JSONObject().put("email", email).put("fullName", username.replaceFirstChar { it.uppercase() })
        .put("username", username).put("password", "secret123").put("confirmPassword", "secret123").put("acceptTerms", true), false)
    onAllNodes(hasSetTextAction())[0].performTextInput(username)
    onAllNodes(hasSetTextAction())[1].performTextInput("secret123")
    onNodeWithText("Продолжить").performClick()
    waitUntil(10_000) { onAllNodesWithText("Подтвердить").fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(hasSetTextAction())[0].performTextInput(StandInServer.mailedCode(email)!!)
    onNodeWithText("Подтвердить").performClick()
    waitUntil(10_000) { onAllNodesWithText("Настройки").fetchSemanticsNodes().isNotEmpty() }
}

/**
 * The compose rule's effect context that hosts the app as a phone does: the screens' effects and coroutine scopes go on
 * on the main thread after an IO call. The rule's own dispatcher is unconfined, so they went on on the IO thread. This
 * hands the rule a queued test dispatcher, which its clock drains on the main thread, and then gives way to the
 * interceptor that the rule puts over that dispatcher, the only element it adds over this one (a dispatcher left in the
 * context would stand beside the rule's interceptor, and `withContext(Dispatchers.IO)` would run its block on the main
 * thread). As a phone's main looper runs what is posted to it before it is idle, a wait for idle drains the queue too.
 */
fun onMainThread(): CoroutineContext {
    val dispatcher = StandardTestDispatcher()
    val drain = object : IdlingResource {
        override fun getName() = "onMainThread"
        override fun isIdleNow() = true.also { dispatcher.scheduler.runCurrent() }
        override fun registerIdleTransitionCallback(callback: IdlingResource.ResourceCallback?) {}
    }
    IdlingRegistry.getInstance().run { queueOfTheLastRule?.let { unregister(it) }; register(drain) }
    queueOfTheLastRule = drain
    return object : CoroutineContext.Element {
        override val key = object : CoroutineContext.Key<CoroutineContext.Element> {}
        @Suppress("UNCHECKED_CAST")
        override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>) =
            if (key === ContinuationInterceptor) dispatcher as E else super.get(key)
        override fun minusKey(key: CoroutineContext.Key<*>) = EmptyCoroutineContext
    }
}

private var queueOfTheLastRule: IdlingResource? = null
