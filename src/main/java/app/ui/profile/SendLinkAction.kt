/*
 * Sends a channel invitation text to each listed group, then closes the sheet and shows a toast.
 * Failures are shown through ProfileCache.showErrorIfOnline, and the sending flag is cleared in
 * every case.
 */
package app.ui.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.api.ApiClient
import app.chat.ProfileCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun sendLinkAction(linkCode: String, context: Context, title: State<String>, groups: List<Long>, api: ApiClient, showSheet: MutableState<Boolean>, sending: MutableState<Boolean>) {
                            try {
                                val name = title.value
                                // The message has two lines: the first names the channel title,
                                // and the second holds the link code.
                                val linkText = buildString {
                                    appendLine("Подписывайся на канал «$name» в Orbit:")
                                    append(linkCode)
                                }
                                // Messages go out one by one on the IO dispatcher. If one send
                                // throws, the later groups are skipped and the earlier messages
                                // stay sent.
                                withContext(Dispatchers.IO) {
                                    // Each id becomes a chat id with a g_ prefix, so 42 gives
                                    // g_42. An empty list sends nothing but still closes the
                                    // sheet.
                                    groups.forEach { groupId ->
                                        api.sendMessage(chatId = "g_$groupId", text = linkText)
                                    }
                                }
                                showSheet.value = false
                                Toast.makeText(context, "Ссылка отправлена", Toast.LENGTH_SHORT).show()
                            } catch (e: Exception) {
                                ProfileCache.showErrorIfOnline(context, e, "Не удалось отправить")
                            } finally {
                                sending.value = false
                            }
                        }
