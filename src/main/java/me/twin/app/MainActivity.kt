/*
 * Turns launch and new intents into pending Compose state that the UI then acts on. onCreate and
 * onNewIntent both run consumeDeepLink, consumeShareIntent and consumePushIntent in that order, so
 * a chat id from a notification replaces one set by a shortcut. Shortcut extras, handled deep-link
 * data, the shared text with its action, and the direct chat-id extra are removed once read.
 */
package me.twin.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.ui.chat.ChatLinks
import app.ui.chat.LoginQrPayload
import me.twin.app.push.TwinPush
import app.session.ThemedContent

class MainActivity : ComponentActivity() {

    // Отложенные цели из диплинков, ярлыков и пушей; читаются из Compose.
    var pendingJoinToken by mutableStateOf<String?>(null)
    var pendingChannelUsername by mutableStateOf<String?>(null)
    var pendingChannelPostUsername by mutableStateOf<String?>(null)
    /**
     * Written only together with pendingChannelPostUsername, from one parsed channel reference.
     */
    var pendingChannelPostMessageId by mutableStateOf<Int?>(null)
    var pendingProfileUsername by mutableStateOf<String?>(null)
    var pendingShareText by mutableStateOf<String?>(null)
    /**
     * Set by the shortcut, chat deep-link and push paths, and whichever runs last in a pass wins.
     */
    var pendingChatId by mutableStateOf<String?>(null)
    var pendingShortcutAction by mutableStateOf<String?>(null)
    var pendingLoginQr by mutableStateOf<LoginQrPayload?>(null)

    /** Разбирает ярлыки и ссылки из интента, сохраняет цель и обнуляет URI,
     *  чтобы он не сработал повторно. */
    private fun consumeDeepLink(intent: Intent?) {
        if (intent == null) return

        // ── Ярлыки с рабочего стола: новое сообщение / новая история или конкретный чат. ──
        val shortcut = intent.getStringExtra("me.twin.app.shortcut.ACTION")?.trim()?.orEmpty().orEmpty()
        if (shortcut == "new_message" || shortcut == "new_story") {
            pendingShortcutAction = shortcut
            intent.removeExtra("me.twin.app.shortcut.ACTION")
        }
        // The chat id is taken regardless of the shortcut action, and processing continues to the
        // URI.
        val shortcutChatId = intent.getStringExtra("me.twin.app.shortcut.CHAT_ID")?.trim()?.orEmpty().orEmpty()
        if (shortcutChatId.isNotBlank()) {
            pendingChatId = shortcutChatId
            intent.removeExtra("me.twin.app.shortcut.CHAT_ID")
        }

        val data: Uri? = intent.data
        val shortcutDeepLink = data?.takeIf { it.scheme == "twinty" && it.host == "app" }
            ?.pathSegments?.firstOrNull()?.trim()?.lowercase()
            ?.let { if (it == "new_message" || it == "new_story") it else null }
        if (shortcutDeepLink != null) {
            pendingShortcutAction = shortcutDeepLink
            intent.data = null
            return
        }

        val openedChatId = data?.takeIf { it.scheme == "twinty" && it.host == "chat" }
            ?.let { uri -> uri.pathSegments.firstOrNull()?.trim().orEmpty().ifBlank { uri.lastPathSegment?.trim().orEmpty() } }
            ?.takeIf { it.isNotBlank() }
            ?.trim()
            ?.replace(':', '_')
        if (openedChatId != null) {
            pendingChatId = openedChatId
            intent.data = null
            return
        }

        val raw = data?.toString().orEmpty()
        if (raw.isBlank()) return
        // Вход по QR
        ChatLinks.parseLoginQr(raw)?.let {
            pendingLoginQr = it
            intent.data = null
            return
        }
        // Приглашение в группу
        ChatLinks.parseGroupJoinCode(raw)?.let {
            pendingJoinToken = it
            intent.data = null
            return
        }
        // Пост в канале (username + id сообщения)
        ChatLinks.parseChannelReference(raw)?.let { (username, messageId) ->
            pendingChannelPostUsername = username
            pendingChannelPostMessageId = messageId
            intent.data = null
            return
        }
        // Открытие канала (username)
        ChatLinks.extractUsername(raw)?.let {
            pendingChannelUsername = it
            intent.data = null
            return
        }
        // Профиль пользователя
        ChatLinks.parseProfileUsername(raw)?.let {
            // If no parser matches, the data stays on the intent.
            pendingProfileUsername = it
            intent.data = null
        }
    }

    /** Чат из уведомления: прямой extra с id чата или данные пуша из extras. */
    private fun consumePushIntent(intent: Intent?) {
        if (intent == null) return
        // The direct extra takes precedence and ends the method. Only without it are the extras
        // handed to TwinPush.
        val fastChatId = intent.getStringExtra("me.twin.app.EXTRA_CHAT_ID")?.trim().orEmpty()
        if (fastChatId.isNotBlank()) {
            pendingChatId = fastChatId
            intent.removeExtra("me.twin.app.EXTRA_CHAT_ID")
            return
        }
        val extras = intent.extras ?: return
        // Only string or CharSequence values under non-blank keys are kept, trimmed and non-blank.
        // Other value types return null from both getters and are skipped.
        val data = buildMap {
            for (k in extras.keySet()) {
                if (k.isNullOrBlank()) continue
                val v = extras.getString(k) ?: extras.getCharSequence(k)?.toString()
                val str = v?.trim().orEmpty()
                if (str.isNotBlank()) put(k, str)
            }
        }
        // This path leaves the extras on the intent.
        val chatId = TwinPush.chatIdFromPushData(data) ?: return
        pendingChatId = chatId
    }

    /** «Поделиться…» из сторонних приложений: ACTION_SEND → текст из EXTRA_TEXT
     *  сохраняется в pendingShareText. */
    private fun consumeShareIntent(intent: Intent?) {
        // Returns for a null intent or any other action. After a successful pass the action is
        // null, so calling again on the same intent stops here.
        if (intent?.action != Intent.ACTION_SEND) return
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)?.trim().orEmpty()
        if (text.isBlank()) return
        pendingShareText = text
        intent.removeExtra(Intent.EXTRA_TEXT)
        intent.action = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Intent handling runs before setContent, so the first composition already sees any
        // pending target.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        TwinPush.ensureChannels(this)
        TwinPush.requestPermissionIfNeeded(this)
        consumeDeepLink(intent)
        consumeShareIntent(intent)
        consumePushIntent(intent)

        setContent {
            ThemedContent(this).Content()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return the new intent, so later reads see this stripped intent
        // rather than the launch one.
        setIntent(intent); consumeDeepLink(intent); consumeShareIntent(intent); consumePushIntent(intent)
    }

}
