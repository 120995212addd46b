/*
 * Provides callbacks typed as (Any?) -> Any? that cast their argument to the type they need, so an
 * argument of the wrong type throws. The outer callback writes a new avatar URL into the shared
 * details cache and into the screen state. The nested callbacks check Coil's memory cache for an
 * image key, forward a switch value under a user key, and replace one list entry with a length
 * limit.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.GroupDetails
import app.chat.ChatDetailsCache
import app.util.AlbumPreview
import coil.Coil
import coil.memory.MemoryCache

/**
 * Записывает новую ссылку на аватар в кэш деталей и в состояние экрана.
 */
class ImageCacheCallback(
    private val userId: Int,
    private val state: MutableState<GroupDetails?>,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        (p1 as String).let { url ->
            val cached = ChatDetailsCache.getDetails(userId)
            // Only an existing cache entry is updated. When there is no entry, nothing is cached,
            // but the screen state below still changes.
            if (cached != null) {
                ChatDetailsCache.putDetails(cached.copy(avatarUrl = url))
            }
            state.value = state.value?.copy(avatarUrl = url)
        }
        return Unit
    }

    /**
     * Возвращает true, если картинки ещё нет в кэше памяти Coil.
     */
    class Scan(private val context: Context, private val keySuffix: Int) : (Any?) -> Any? {
        override fun invoke(p1: Any?): Any? {
            val url = p1 as String
            val normalized = AlbumPreview.normalizeUploadUrl(url) ?: url
            // The suffix turns keys into the form "<key>@128" for suffix 128, so only entries
            // stored with that same suffix count as cached.
            val memKey = (AlbumPreview.albumPreviewKey(normalized) ?: normalized) + "@" + keySuffix
            val ctx = context.applicationContext
            val inCache = Coil.imageLoader(ctx).memoryCache?.get(MemoryCache.Key(memKey)) != null
            return !inCache
        }
    }

    /**
     * Передаёт значение переключателя вместе с ключом u_<id>.
     */
    class PeerAvatarUrl(
        private val onChatStateChanged: (String, Boolean) -> Unit,
        private val id: Int,
    ) : (Any?) -> Any? {
        override fun invoke(p1: Any?): Any? {
            onChatStateChanged("u_$id", p1 as Boolean)
            return Unit
        }
    }

    /**
     * Заменяет строку по индексу, если она не длиннее 100 символов.
     */
    class ScanName(
        private val items: SnapshotStateList<String>,
        private val index: Int,
    ) : (Any?) -> Any? {
        override fun invoke(p1: Any?): Any? {
            (p1 as String).let { next ->
                if (next.length <= 100) items[index] = next
            }
            return Unit
        }
    }

}
