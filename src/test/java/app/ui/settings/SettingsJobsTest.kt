/*
 * Signs bob in through MainActivity against StandInServer and works through the Settings rows:
 * privacy, blocking, sessions and web sign-in, promo codes, appearance, channel, stickers,
 * language, documents, media cache, the profile QR and signing out. Most checks read the outcome
 * back through otherDevice, a second ApiClient session of the same account, or through
 * StandInServer's own state, rather than from the screen alone. tap, waitFor and openSettings wrap
 * the Compose rule in 10-second polls. Each test begins with signIn, and the @After logout returns
 * the app to the sign-in screen.
 */
package app.ui.settings

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import me.twin.app.AppViewModel
import me.twin.app.MainActivity
import me.twin.app.onMainThread
import me.twin.app.registerOnStandIn
import me.twin.app.signIn
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.StandInServer

/** The Settings tab's jobs, from MainActivity's start against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>(onMainThread())

    /** The app keeps its session store for the process: sign out so the next test starts at sign-in. */
    @After
    fun signOut() {
        // The logout goes through the activity's own AppViewModel; waitFor then blocks until the
        // sign-in screen's "Продолжить" is composed.
        rule.runOnUiThread { ViewModelProvider(rule.activity, AppViewModel.Factory)[AppViewModel::class.java].logout() }
        waitFor("Продолжить")
    }

    /** A second session of [username], as another device of the account holds it. */
    private fun otherDevice(username: String = "bob"): ApiClient {
        // The first client carries no token. The sessionToken from its login response becomes the
        // token of the returned client, which is a session separate from the app's.
        val token = ApiClient({ null }, { 0 }).postSignedJson("/login.php",
            JSONObject().put("login", username).put("password", "secret123"), false).getString("sessionToken")
        return ApiClient({ token }, { 0 })
    }

    private fun waitFor(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Clicks through the node's action (the floating bottom bar may cover it on screen), scrolling a lazy list to it first. */
    private fun tap(text: String) {
        rule.waitUntil(10_000) {
            if (rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty())
                // Failures are swallowed, so the wait keeps polling when nothing scrolls or the
                // list has not reached the label yet.
                runCatching { rule.onAllNodes(hasScrollToNodeAction())[0].performScrollToNode(hasText(text)) }
            rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
        }
        rule.onAllNodesWithText(text)[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    private fun openSettings(row: String) {
        tap("Настройки")
        tap(row)
    }

    @Test
    fun settingsTabShowsItsRows() {
        rule.signIn("bob")
        tap("Настройки")
        // Each row must already be in the semantics tree, since assertExists does no scrolling
        // here.
        for (row in listOf("Конфиденциальность", "Блокировка пользователей", "Активные сеансы", "Данные и память", "Промокод", "Документы", "Выйти из аккаунта"))
            rule.onNodeWithText(row).assertExists()
    }

    @Test
    fun privacyHidesThePhone() {
        rule.signIn("bob")
        openSettings("Конфиденциальность")
        waitFor("Скрыть номер")
        // The first toggleable node on the pane is clicked as the hide-phone switch.
        rule.onAllNodes(isToggleable())[0].performSemanticsAction(SemanticsActions.OnClick)
        val device = otherDevice()
        // Polls the server from the other session until hidePhone reads true; a failed load counts
        // as false and the wait goes on.
        rule.waitUntil(10_000) { runCatching { device.loadSettings().hidePhone }.getOrDefault(false) }
    }

    @Test
    fun blockedUserIsUnblocked() {
        rule.signIn("bob")
        registerOnStandIn("ann")
        val device = otherDevice()
        // ann's id is the first search hit for "ann". The block is made from the other session, so
        // the app's blocked list has to load it from the server.
        val annId = device.fetchJson("/search.php?q=ann").getJSONArray("results").getJSONObject(0).getInt("id")
        device.postSignedJson("/profile-actions.php", JSONObject().put("action", "block").put("userId", annId), true)
        openSettings("Блокировка пользователей")
        tap("Разблокировать")
        // First the server's blocked list must empty out, then the pane must show its empty-list
        // text.
        rule.waitUntil(10_000) { device.fetchJson("/blocked-users.php").getJSONObject("data").getJSONArray("users").length() == 0 }
        waitFor("Вы никого не блокировали")
    }

    @Test
    fun devicesEndOneSession() {
        rule.signIn("bob")
        val device = otherDevice()
        // StandInServer opens a web login, and ChatLinks parses its QR text into an id and secret.
        // Approving it from the other session adds the web session whose row is tapped below.
        val qr = app.ui.chat.ChatLinks.parseLoginQr(StandInServer.openWebLogin())!!
        device.approveQrLogin("approve", qr.id, qr.secret)
        openSettings("Устройства")
        tap("Nimbus Web")
        tap("Завершить")
        rule.waitUntil(10_000) { device.listSessions().none { it.title == "Nimbus Web" } }
        // Once the web session ends, two sessions remain: the app's own and the other device's.
        assertEquals(2, device.listSessions().size)
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Nimbus Web").fetchSemanticsNodes().isEmpty() }
        assertEquals("Сессия завершена", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun devicesEndOtherSessions() {
        rule.signIn("bob")
        val device = otherDevice()
        openSettings("Активные сеансы")
        tap("Завершить все сессии, кроме текущей")
        // Clicks the first "Завершить" node, taken as the confirmation of ending all other
        // sessions.
        rule.onAllNodesWithText("Завершить")[0].performSemanticsAction(SemanticsActions.OnClick)
        // Ending the others revokes the other device's token. Its /sessions.php call then stops
        // reporting success or throws, and both outcomes end the wait.
        rule.waitUntil(10_000) { !runCatching { device.fetchJson("/sessions.php").optBoolean("success") }.getOrDefault(false) }
    }

    @Test
    fun webSignInOpensTheScanner() {
        rule.signIn("bob")
        openSettings("Устройства")
        tap("Войти на сайте")
        waitFor("Наведите камеру на QR с сайта Nimbus")
    }

    @Test
    fun promoCodeIsRedeemedOnce() { // the stand-in knows no code until the test adds one
        rule.signIn("bob")
        openSettings("Промокод")
        // TWINS100 is unknown to the server, so this first activation is refused.
        rule.onNode(hasSetTextAction()).performTextInput("TWINS100")
        tap("Активировать")
        waitFor("Такого промокода не существует.")
        StandInServer.addPromoCode("SPRING25", Triple("twins", "25 твинов", "Твины"), 25)
        // Lower-case "spring25" must redeem the code added as "SPRING25". Entering "SPRING25"
        // again is then refused as already used.
        rule.onNode(hasSetTextAction()).performTextReplacement("spring25")
        tap("Активировать")
        waitFor("Промокод активирован")
        rule.onNode(hasSetTextAction()).performTextReplacement("SPRING25")
        tap("Активировать")
        waitFor("Вы уже активировали этот промокод.")
        // The single successful redemption credits exactly 25 twins and puts no one in
        // premiumHolders.
        assertEquals(25, StandInServer.twins[StandInServer.userId("bob")])
        assertTrue(StandInServer.premiumHolders.isEmpty())
    }

    @Test
    fun appearanceTakesTheDarkTheme() {
        rule.signIn("bob")
        openSettings("Оформление")
        tap("Тёмная")
        // The first "Назад" description is clicked to return to the settings list, whose row
        // should then name the chosen theme.
        rule.onAllNodesWithContentDescription("Назад")[0].performSemanticsAction(SemanticsActions.OnClick)
        // The settings row names the theme.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Оформление") and hasText("Тёмная")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun channelAndStickersRowsOpenTheirPanes() {
        rule.signIn("bob")
        openSettings("Канал")
        waitFor("Канал в профиле")
        // Returns from the channel pane to the settings list, so the stickers row can be tapped
        // from there.
        rule.onAllNodesWithContentDescription("Назад")[0].performSemanticsAction(SemanticsActions.OnClick)
        tap("Стикеры")
        waitFor("Каталог")
    }

    @Test
    fun languageAndDocumentsOpenAndReturn() {
        rule.signIn("bob")
        openSettings("Язык")
        waitFor("Язык приложения")
        tap("Русский")
        tap("Документы")
        waitFor("Пользовательское соглашение")
    }

    @Test
    fun dataAndStorageClearsMediaCache() {
        rule.signIn("bob")
        // A file is planted under cacheDir/coil/img before the pane opens; the test passes once
        // clearing the media cache has deleted it.
        val cached = java.io.File(rule.activity.cacheDir, "coil/img").apply { parentFile!!.mkdirs(); writeText("x") }
        openSettings("Данные и память")
        tap("Кэш медиафайлов")
        tap("Очистить")
        rule.waitUntil(10_000) { !cached.exists() }
    }

    /** The other rows open their panes: the profile QR sheet. */
    @Test
    fun profileQrRowOpensItsSheet() {
        rule.signIn("bob")
        openSettings("QR-код профиля")
        waitFor("Поделиться")
    }

    @Test
    fun signOutReturnsToSignIn() {
        rule.signIn("bob")
        openSettings("Выйти из аккаунта")
        waitFor("Продолжить")
        // After signing out, no "Настройки" node may remain anywhere on screen.
        assertTrue(rule.onAllNodesWithText("Настройки").fetchSemanticsNodes().isEmpty())
    }
}
