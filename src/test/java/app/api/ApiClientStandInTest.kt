package app.api

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.StandInServer

/** ApiClient against the running stand-in (stubs/standin), the way the session code calls it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ApiClientStandInTest {
    @Before
    fun start() {
        StandInServer.start()
        StandInServer.reset()
    }

    private class Account(val api: ApiClient, val id: Int, val token: String)

    /** Register, read the mailed code, verify: what RegisterCall and VerifyEmailRequest post. */
    private fun signUp(name: String): Account {
        var token: String? = null
        var id = 0
        /**
         * The lambdas read the local vars each time they are called, so setting token and id below
         * signs this same client in without building a new one.
         */
        val api = ApiClient({ token }, { id })
        val reg = api.postSignedJson("/register.php", JSONObject().put("email", "$name@mail.example").put("fullName", name)
            .put("username", name).put("password", "secret1").put("confirmPassword", "secret1").put("acceptTerms", true), false)
        assertTrue(reg.optBoolean("requiresVerification"))
        val code = StandInServer.mailedCode("$name@mail.example")
        val auth = ApiClient.parseSession(api.postSignedJson("/verify-email.php",
            JSONObject().put("email", "$name@mail.example").put("code", code), false))
        token = auth.sessionToken
        id = auth.user.id
        return Account(api, id, auth.sessionToken)
    }

    @Test
    fun signInSendAndReadThread() {
        val ann = signUp("ann")
        val bob = signUp("bob")
        // A plain login must return the same user id as the session from verification.
        val login = ann.api.postSignedJson("/login.php", JSONObject().put("login", "ann").put("password", "secret1").put("remember", true), false)
        assertEquals(ann.id, ApiClient.parseSession(login).user.id)

        // A one-to-one chat is addressed as "u_" followed by the partner's user id.
        val sent = ann.api.sendMessage("u_${bob.id}", "Привет, Боб")
        assertTrue(sent.isMine)
        assertEquals("Привет, Боб", sent.text)

        // The receiver loads the same message as a thread of exactly one item, and for the
        // receiver it is not isMine.
        val thread = bob.api.loadThread("u_${ann.id}")
        val got = thread.messages.single() as ChatMessage
        assertEquals("Привет, Боб", got.text)
        assertFalse(got.isMine)

        val list = bob.api.fetchJson("/messages-conversations.php").getJSONArray("conversations").getJSONObject(0)
        assertEquals(ann.id, list.getInt("partnerId"))
        // The unread count is still 1 even after the receiver loaded the thread above.
        assertEquals(1, list.getInt("unreadCount"))
    }

    @Test
    fun wrongPasswordGivesTheServersError() {
        val ann = signUp("ann")
        val reply = ann.api.postSignedJson("/login.php", JSONObject().put("login", "ann").put("password", "nope"), false)
        assertFalse(reply.optBoolean("success"))
        assertEquals("Неверный логин или пароль", reply.optString("error"))
    }

    @Test
    fun callsWithoutSessionAreRefused() {
        // With no token, loadThread throws MessageException carrying the server's text instead of
        // returning a thread.
        val anon = ApiClient({ null }, { 0 })
        try {
            anon.loadThread("u_1")
            fail("no session")
        } catch (e: MessageException) {
            assertEquals("Требуется вход", e.message)
        }
    }

    @Test
    fun transportErrorConvention() {
        val client = OkHttpClient()
        try {
            // A 404 reply without a success flag surfaces as MessageException with the text "HTTP
            // 404".
            ApiClient.execute(client, Request.Builder().url("https://messenger.example/uploads/none").build(), null)
            fail("404 without success")
        } catch (e: MessageException) {
            assertEquals("HTTP 404", e.message)
        }
    }

    @Test
    fun realtimeMessageReachesItsCollector() = runBlocking {
        val ann = signUp("ann")
        val bob = signUp("bob")
        // The socket only needs the receiver's token; every other provider returns null or does
        // nothing.
        val socket = BusinessSocket(CoroutineScope(Dispatchers.IO), { bob.token }, {}, { null }, { null }, { null }, { null })
        socket.selfIdProvider = { bob.id }
        // UNDISPATCHED runs both collectors up to their first suspension before connect, so AuthOk
        // and MessageNew cannot be emitted before anyone listens.
        val connected = async(start = CoroutineStart.UNDISPATCHED) { socket.events.first { it == AuthOk } }
        val incoming = async(start = CoroutineStart.UNDISPATCHED) { socket.events.filterIsInstance<MessageNew>().first() }
        socket.shouldConnect.set(true)
        socket.connect()
        withTimeout(10_000) { connected.await() }
        // The message is sent only after AuthOk, once the socket is authenticated for the
        // receiver.
        ann.api.sendMessage("u_${bob.id}", "Ты тут?")
        val event = withTimeout(10_000) { incoming.await() }
        assertEquals("u_${ann.id}", event.chatId)
        assertEquals("Ты тут?", event.message.text)
        assertFalse(event.message.isMine)
        socket.disconnect()
    }

    @Test
    fun onlyAdminsPromoteMembers() = runBlocking {
        val ann = signUp("ann")
        val bob = signUp("bob")
        val cid = signUp("cid")
        val groupId = ann.api.createGroup("Клуб", listOf(bob.id, cid.id), "", "invite", null, false)
        // A non-admin's addGroupAdmin returns a failed Result holding the server's text, not an
        // exception.
        assertEquals("Только администраторы", bob.api.addGroupAdmin(groupId, cid.id).exceptionOrNull()?.message)
        assertTrue(ann.api.addGroupAdmin(groupId, bob.id).isSuccess)
        assertTrue(bob.api.getChatDetails(groupId).iAmAdmin)
        // Once promoted, the new admin sees only the third member as neither admin nor creator.
        assertEquals(listOf(cid.id), bob.api.getGroupProfileMembers(groupId).getOrThrow().filter { !it.isAdmin && !it.isCreator }.map { it.id })
    }
}
