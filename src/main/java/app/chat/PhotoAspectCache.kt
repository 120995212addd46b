/*
 * Remembers image aspect ratios per normalised key in a process-wide map that is mirrored as one
 * JSON string in SharedPreferences. loadAspects must run before saveAspect, because a save
 * rewrites the stored JSON from the map alone and would drop entries not yet loaded.
 */
package app.chat

import android.content.Context
import D2.P_2
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs

internal object PhotoAspectCache {
    internal val aspects = ConcurrentHashMap<String, Float>()

    @Volatile
    private var loaded = false

    /**
     * Null or blank keys give null; otherwise each P_2 step falls back to its input when it
     * returns null.
     */
    internal fun normalizeKey(key: String?): String? {
        val trimmed = key?.trim().orEmpty()
        if (trimmed.isBlank()) return null
        val canonical = P_2.h(trimmed) ?: trimmed
        return P_2.j(canonical) ?: canonical
    }

    fun loadAspects(context: Context) {
        // Checked once without the lock and again inside it, so concurrent callers read the
        // preferences only once.
        if (loaded) return
        synchronized(this) {
            if (loaded) return
            val prefs = context.applicationContext.getSharedPreferences(
                "flickty_photo_aspect",
                Context.MODE_PRIVATE,
            )
            val raw = prefs.getString("aspects", null)
            if (raw != null && !raw.isBlank()) {
                runCatching {
                    val json = JSONObject(raw)
                    json.keys().forEach { key ->
                        val value = json.optDouble(key, Double.NaN).toFloat()
                        if (value.isFinite() && value > 0.01f) {
                            aspects[key] = value
                        }
                    }
                }
            }
            // Set even when parsing fails, so bad JSON is not retried.
            loaded = true
        }
    }

    fun saveAspect(context: Context, key: String?, aspect: Float) {
        if (!aspect.isFinite() || aspect <= 0.01f) return
        val normalizedKey = normalizeKey(key) ?: return
        val previous = aspects.put(normalizedKey, aspect)
        // The map keeps the new value, but a change under 0.001, such as 1.5004 after 1.5, writes
        // nothing.
        if (previous != null && abs(previous - aspect) < 0.001f) return

        val appContext = context.applicationContext
        // Trim the cache down to 400 entries
        if (aspects.size > 400) {
            val overflow = aspects.size - 400
            // ConcurrentHashMap iterates in hash order, so the evicted keys, one at 401 entries,
            // are arbitrary and may include the one just saved.
            aspects.keys.take(overflow).forEach(aspects::remove)
        }
        val json = JSONObject()
        aspects.forEach { (urlKey, value) -> json.put(urlKey, value.toDouble()) }
        appContext.getSharedPreferences(
            "flickty_photo_aspect",
            Context.MODE_PRIVATE,
        ).edit()
            .putString("aspects", json.toString())
            .apply()
    }
}
