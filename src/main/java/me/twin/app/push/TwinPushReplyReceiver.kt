/*
 * Handles inline replies typed into push notifications. The action, chat tag and reply text are
 * checked on the calling thread. The send then runs on a separate thread, and goAsync keeps the
 * broadcast alive until finish. A token stored through TwinPush is copied into SessionStore before
 * the send. On success, TwinPush.onReplySent receives the chat tag, notification tag and text.
 * Failures show a toast unless NetworkErrors.isNetworkError matches them.
 */
package me.twin.app.push

import android.app.RemoteInput
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.support.v4.media.session.b_2
import android.widget.Toast
import app.api.ApiClient
import app.chat.ProfileCache as NetworkErrors
import session.SessionStore

class TwinPushReplyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != "me.twin.app.ACTION_PUSH_REPLY") return

        // Colons in the chat id become underscores, so "a:b" is used as "a_b" both for sending and
        // for onReplySent.
        val chatTag = intent.getStringExtra("me.twin.app.EXTRA_CHAT_ID")
            ?.trim()
            ?.replace(':', '_')
            .orEmpty()
        if (chatTag.isBlank() || b_2.s(chatTag)) {
            return
        }

        val input = RemoteInput.getResultsFromIntent(intent)
            ?.getCharSequence("me.twin.app.KEY_REPLY_TEXT")
            ?.toString()
            ?.trim()
            .orEmpty()
        if (input.isBlank()) return

        val notifTag = intent.getStringExtra("me.twin.app.EXTRA_NOTIF_TAG").orEmpty()
        // The finally block must call finish on every path, including the early return after a
        // successful send.
        val pendingResult = goAsync()
        Thread {
            try {
                val stored = TwinPush.sessionToken(context)
                // A stored token overrides SessionStore, so later reads through SessionStore see
                // the same value.
                val token = if (stored != null) {
                    SessionStore.token = stored
                    stored
                } else {
                    SessionStore.token
                }
                if (token != null && token.isNotBlank()) {
                    // The token lambda resolves the token again on each request instead of reusing
                    // the one checked above.
                    val api = ApiClient(
                        { resolveSessionToken(context) },
                        { TwinPush.ownerUserId(context) },
                    )
                    api.sendMessage(chatTag, input)
                    TwinPush.onReplySent(context.applicationContext, chatTag, notifTag, input)
                    return@Thread
                }
                showToast(context, "Войдите в аккаунт, чтобы ответить")
            } catch (e: Exception) {
                if (!NetworkErrors.isNetworkError(e)) {
                    showToast(context, e.message ?: "Не удалось отправить")
                }
            } finally {
                pendingResult.finish()
            }
        }.start()
    }

    private fun resolveSessionToken(context: Context): String? {
        return TwinPush.sessionToken(context) ?: SessionStore.token
    }

    private fun showToast(context: Context, text: String) {
        // The toast is posted to the main looper because this code runs on the worker thread.
        android.os.Handler(context.mainLooper).post {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }
}
