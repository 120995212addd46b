/*
 * Supplies step helpers for Compose tests run by Robolectric: waiting for text or content
 * descriptions, tapping and clicking nodes, opening a settings row and answering a file picker.
 * Every wait polls for up to 10 seconds. On a timeout, waitForText and waitForDescription throw an
 * AssertionError that prints the semantics tree of every root, so a failing step shows what was on
 * screen. Clicks go through the OnClick semantics action followed by waitForIdle, so the next step
 * sees the screen after recomposition.
 */
package app.ui.premium

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.ext.junit.rules.ActivityScenarioRule
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * A compose rule whose activity comes from an ActivityScenarioRule, the type
 * createAndroidComposeRule builds.
 */
typealias AppRule<A> = AndroidComposeTestRule<ActivityScenarioRule<A>, A>

/**
 * Waits until some node shows text, whole or as a substring, and fails with the printed screen
 * otherwise.
 */
fun <A : ComponentActivity> AppRule<A>.waitForText(text: String, substring: Boolean = false) {
    try {
        waitUntil(10_000) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) {
        // Dialogs and popups are separate roots, so each root's tree is printed, joined by
        // newlines.
        val roots = onAllNodes(isRoot())
        val tree = (0 until roots.fetchSemanticsNodes().size).joinToString("\n") { roots[it].printToString() }
        throw AssertionError("\"$text\" not shown in:\n$tree", e)
    }
}

/** Waits for an image described as [description] (the merged node that holds it). */
fun <A : ComponentActivity> AppRule<A>.waitForDescription(description: String) {
    try {
        waitUntil(10_000) { onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) {
        val roots = onAllNodes(isRoot())
        throw AssertionError("\"$description\" not shown in:\n" + (0 until roots.fetchSemanticsNodes().size).joinToString("\n") { roots[it].printToString() }, e)
    }
}

/** Taps [text] (the first node that shows it), scrolling a lazy list to it first when it is not composed yet. */
fun <A : ComponentActivity> AppRule<A>.tap(text: String, substring: Boolean = false) {
    try {
        waitUntil(10_000) {
            // When the text is not composed yet, the first scrollable container is asked to scroll
            // to it. runCatching ignores the failure when there is no such container or it does
            // not hold the text, and the loop then tries again.
            if (onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isEmpty())
                runCatching { onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text, substring = substring)) }
            onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()
        }
    } catch (e: Throwable) {
        // On a timeout, waitForText waits once more and, if the text is still absent, throws with
        // the screen printed.
        waitForText(text, substring)
    }
    // With several matches, the first one is clicked.
    onAllNodesWithText(text, substring = substring)[0].performSemanticsAction(SemanticsActions.OnClick)
    waitForIdle()
}

fun <A : ComponentActivity> AppRule<A>.tapPlain(text: String, substring: Boolean = false) = tap(text, substring)

/** Clicks the node [matcher] finds last (a sheet's or dialog's button over the screen). */
fun <A : ComponentActivity> AppRule<A>.clickLast(matcher: SemanticsMatcher) {
    waitUntil(10_000) { onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(matcher).onLast().performSemanticsAction(SemanticsActions.OnClick)
    waitForIdle()
}

fun <A : ComponentActivity> AppRule<A>.clickDescribed(description: String) {
    waitForDescription(description)
    // Waits as waitForDescription does, then clicks the first node with that description.
    onAllNodesWithContentDescription(description)[0].performSemanticsAction(SemanticsActions.OnClick)
    waitForIdle()
}

/** Opens a row of the settings tab. */
fun <A : ComponentActivity> AppRule<A>.openSettingsRow(row: String) {
    tap("Настройки")
    tap(row)
}

/** Answers the file picker the app just opened with a receipt image of [size] bytes. */
fun <A : ComponentActivity> AppRule<A>.pickReceipt(size: Int = 64) {
    // The receipt is a temporary .jpg of size bytes, every byte 7, removed when the JVM exits.
    val file = File.createTempFile("receipt", ".jpg").apply { writeBytes(ByteArray(size) { 7 }); deleteOnExit() }
    // Polls until the app has started an activity for a result, which is the picker being
    // answered.
    waitUntil(10_000) { shadowOf(activity).peekNextStartedActivityForResult() != null }
    // Delivers RESULT_OK with the file's Uri as data on the UI thread, so the app reads the
    // receipt as if a picker had returned it.
    runOnUiThread {
        val started = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }
}
