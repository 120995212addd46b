/*
 * Builds a starting value chosen by the integer kind, as a no-argument function returning Any, so
 * callers must cast the result to the type they expect. Most kinds build a new object on each
 * call: an OkHttp client with one of four timeout pairs, a list of emoji categories, a mutable
 * copy of the default emoji list, a Compose state holder, or a zeroed storage breakdown. Other
 * kinds only touch a static value and return Unit.
 */
package app.ui.nav

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app.chat.StorageBreakdown
import app.ui.auth.cardShape
import app.ui.business.weekDays
import app.ui.calls.emojiParticles
import app.ui.chat.ChatDefaults
import app.ui.chat.spacing
import app.ui.chat.EmojiCategory
import app.ui.chat.EmojiCodes
import java.util.concurrent.TimeUnit

/**
 * Bare reads of static values only make sure their classes are initialized.
 */
class InitialValueFactory(@JvmField val kind: Int) : () -> Any {
    /**
     * A kind with no branch, such as a negative number or one above 27, falls to else and returns
     * Unit; no kind is rejected.
     */
    override fun invoke(): Any = when (kind) {
        27 -> {
            // Kind 27 waits up to 20 s to connect and 60 s between reads; each call builds a
            // separate client with its own connection pool.
            okhttp3.OkHttpClient.Builder().apply {
                    connectTimeout(20L, TimeUnit.SECONDS)
                    readTimeout(60L, TimeUnit.SECONDS)
                }.build()
        }

        // Kind 26 allows 30 s to connect and 180 s between reads, the longest limits of the four
        // clients.
        26 -> {
            okhttp3.OkHttpClient.Builder().apply {
                    connectTimeout(30L, TimeUnit.SECONDS)
                    readTimeout(180L, TimeUnit.SECONDS)
                }.build()
        }

        // Kind 25 lists nine categories, and callers get them in this order; each pairs a
        // lowercase key and two strings with the matching EmojiCodes list.
        25 -> listOf(
            EmojiCategory(
                "smileys",
                "\u0421\u043c\u0430\u0439\u043b\u044b \u0438 \u043b\u044e\u0434\u0438", "\ud83d\ude00", EmojiCodes.smileys
            ),
            EmojiCategory(
                "gestures", "\u0416\u0435\u0441\u0442\u044b \u0438 \u0442\u0435\u043b\u043e",
                "\ud83d\udc4b", EmojiCodes.gestures
            ),
            EmojiCategory(
                "animals",
                "\u0416\u0438\u0432\u043e\u0442\u043d\u044b\u0435 \u0438 \u043f\u0440\u0438\u0440\u043e\u0434\u0430",
                "\ud83d\udc3b", EmojiCodes.animals
            ),
            EmojiCategory(
                "food", "\u0415\u0434\u0430 \u0438 \u043d\u0430\u043f\u0438\u0442\u043a\u0438",
                "\ud83c\udf4e", EmojiCodes.food
            ),
            EmojiCategory(
                "activity", "\u0410\u043a\u0442\u0438\u0432\u043d\u043e\u0441\u0442\u044c",
                "\u26bd\ufe0f", EmojiCodes.activity
            ),
            EmojiCategory(
                "travel", "\u041f\u0443\u0442\u0435\u0448\u0435\u0441\u0442\u0432\u0438\u044f",
                "\u2708\ufe0f", EmojiCodes.travel
            ),
            EmojiCategory("objects", "\u041f\u0440\u0435\u0434\u043c\u0435\u0442\u044b", "\ud83d\udca1", EmojiCodes.objects),
            EmojiCategory("symbols", "\u0421\u0438\u043c\u0432\u043e\u043b\u044b", "\ud83d\udd23", EmojiCodes.symbols),
            EmojiCategory("flags", "\u0424\u043b\u0430\u0433\u0438", "\ud83c\udff3\ufe0f", EmojiCodes.flags),
        )

        // toMutableList copies the defaults, so a caller may edit the result without changing
        // EmojiCodes.defaults.
        24 -> EmojiCodes.defaults.toMutableList()
        23 -> emptyList()
        // Kinds 1, 7, 10 and 22 each start a nullable state at null, and each call gives a
        // separate holder.
        22 -> mutableStateOf(null)
        21 -> true
        20 -> V3.l_2.d
        19 -> {
            // Kind 19 has the shortest limits, 8 s to connect and 10 s per read, and is the only
            // client that sets both redirect options, including hops between HTTP and HTTPS.
            okhttp3.OkHttpClient.Builder().apply {
                    connectTimeout(8L, TimeUnit.SECONDS)
                    readTimeout(10L, TimeUnit.SECONDS)
                    followRedirects(true)
                    followSslRedirects(true)
                }.build()
        }

        // Kinds 12, 13, 14, 18 and else return Unit, so a caller uses them only for the read they
        // trigger.
        18 -> {
            spacing
            Unit
        }

        // Kinds 16 and 17 do nothing and return Unit.
        17 -> Unit
        16 -> Unit
        15 -> {
            // Kind 15 shares kind 19's 8 s connect limit but allows 15 s per read and leaves the
            // redirect settings untouched.
            okhttp3.OkHttpClient.Builder().apply {
                    connectTimeout(8L, TimeUnit.SECONDS)
                    readTimeout(15L, TimeUnit.SECONDS)
                }.build()
        }

        14 -> {
            emojiParticles
            Unit
        }

        13 -> {
            weekDays
            Unit
        }

        12 -> {
            cardShape
            Unit
        }

        // Among the boolean states only kind 11 starts true; kinds 4 and 5 start false.
        11 -> mutableStateOf(true)
        10 -> mutableStateOf(null)
        // mutableIntStateOf holds a primitive Int without boxing, unlike kind 6, which wraps 0 in
        // a generic mutableStateOf.
        9 -> mutableIntStateOf(0)
        8 -> mutableIntStateOf(0)
        7 -> mutableStateOf(null)
        6 -> mutableStateOf(0)
        5 -> mutableStateOf(false)
        4 -> mutableStateOf(false)
        3 -> mutableStateOf("")
        2 -> mutableIntStateOf(0)
        1 -> mutableStateOf(null)
        // Kind 0 gives a breakdown whose five Long figures are all zero.
        0 -> StorageBreakdown(0L, 0L, 0L, 0L, 0L)
        else -> {
            ChatDefaults.count
            Unit
        }
    }
}
