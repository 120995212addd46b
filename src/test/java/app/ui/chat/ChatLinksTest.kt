/*
 * Unit checks of ChatLinks' static parsers and formatters under Robolectric with a bare
 * Application: URL extraction, join, channel, profile and login-QR links, page titles, and Russian
 * member counts.
 */
package app.ui.chat

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Link rules of chat messages: which URLs are found and which app links they open. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatLinksTest {
    @Test
    fun findsUrlsInText() {
        val urls = ChatLinks.extractUrls("see www.site.org/a, and https://x.io/p?q=1. again www.site.org/a")
        // www links gain https; trailing "," and "." are dropped; a repeated link appears once, in
        // the order first seen.
        assertEquals(listOf("https://www.site.org/a", "https://x.io/p?q=1"), urls)
        // Blank input yields an empty list, not null.
        assertEquals(emptyList<String>(), ChatLinks.extractUrls("   "))
    }

    @Test
    fun routesAppLinks() {
        // A 20-character code is accepted, while "short" in the same place returns null.
        val code = "abcdefghij0123456789"
        assertEquals(code, ChatLinks.parseGroupJoinCode("chatapp://join/$code"))
        assertEquals(code, ChatLinks.parseGroupJoinCode("https://chatapp.example/join-group?token=$code"))
        assertNull(ChatLinks.parseGroupJoinCode("https://chatapp.example/join/short"))
        // The channel handle is lowercased and the post id is parsed; a post id of 0 returns null.
        assertEquals("news" to 42, ChatLinks.parseChannelReference("https://chatapp.example/twin/News/42"))
        assertNull(ChatLinks.parseChannelReference("https://chatapp.example/twin/news/0"))
        // The scheme is optional; the "@" is stripped and the name lowercased, and any other host
        // gives null.
        assertEquals("alice_1", ChatLinks.parseProfileUsername("chatapp.example/u/@Alice_1"))
        assertNull(ChatLinks.parseProfileUsername("https://other.example/u/alice"))
    }

    @Test
    fun previewKeepsTheTitleOfThePageWhole() {
        val html = "<head><meta property=\"og:title\" content=\"Tom's &amp;lt;b&amp;gt; &#128512;\"></head>"
        // Entities are decoded once: the double-escaped ones keep a single level, and the numeric
        // reference becomes its UTF-16 surrogate pair.
        assertEquals("Tom's &lt;b&gt; \uD83D\uDE00", ChatLinks.parseLinkPreview("https://site.example/a", html).title)
    }

    @Test
    fun loginQrNeedsSchemeAndLongParts() {
        assertEquals(LoginQrPayload("id123456", "secret99"), ChatLinks.parseLoginQr("chatapp://login-qr?id=id123456&s=secret99"))
        assertEquals(LoginQrPayload("id123456", "secret99"), ChatLinks.parseLoginQr("https://chatapp.example/login-qr/id123456/secret99"))
        // Both the query and path forms parse, but only with a scheme, and a five-character id
        // returns null.
        assertNull(ChatLinks.parseLoginQr("chatapp.example/login-qr/id123456/secret99"))
        assertNull(ChatLinks.parseLoginQr("chatapp://login-qr?id=short&s=secret99"))
    }

    @Test
    fun countsMembersInRussian() {
        assertEquals("1 подписчик", ChatLinks.formatMemberCount(1, true))
        assertEquals("22 участника", ChatLinks.formatMemberCount(22, false))
        assertEquals("112 участников", ChatLinks.formatMemberCount(112, false))
        // 1, 22 and 112 take three different Russian plural forms. true picks the subscriber word,
        // and a negative count gives an empty string.
        assertEquals("", ChatLinks.formatMemberCount(-1, false))
    }
}
