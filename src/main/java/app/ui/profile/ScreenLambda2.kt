/*
 * Packs several screen lambdas into one two-argument function whose branch is fixed by kind at
 * construction. Kind 1, built by the profile constructor, handles a picked recipient: choosing the
 * own id delegates to selectOwnProfile, and any other id records a gift target in ProfileHolder
 * before calling onSelected. Every other kind treats the first argument as a Composer and forwards
 * first, second and callback, cast to the types that screen expects, together with number as its
 * flags. invoke returns Unit in every branch.
 */
package app.ui.profile

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.api.ApiClient
import app.api.MessengerProfile
import app.chat.ChatPalette
import app.chat.GiftTarget
import app.chat.Language
import app.chat.NotificationCategory
import app.compose.showWallpaperGallery
import app.state.ProfileHolder
import app.ui.chat.FileSendOptionsSheet
import app.ui.chat.VideoNoteRecordOverlay
import app.ui.settings.LanguageScreen
import app.ui.settings.NotificationCategoryScreen
import app.ui.stories.StoryCreatePickerScreen

/** Общий класс нескольких лямбд экранов; ветку выбирает [kind]. */
@Suppress("UNCHECKED_CAST")
internal class ScreenLambda2 : Function2<Any?, Any?, Any?> {
    /**
     * 0 shows a text field row and 1 handles recipient selection; 2 through 6 show the language,
     * notification category, story picker, wallpaper gallery and file-send sheet; any other value
     * shows the video note overlay.
     */
    private val kind: Int
    /**
     * Holds the own profile id for kind 1 and the changed flags for the composable kinds.
     */
    private val number: Int
    private val second: Any?
    private val first: Any?
    private val callback: Function<*>

    constructor(
        ownId: Int,
        profile: MessengerProfile,
        name: String,
        onSelected: (Int, String, String, Boolean) -> Unit,
    ) {
        kind = 1
        number = ownId
        second = profile
        first = name
        callback = onSelected
    }

    /**
     * The two generic constructors differ only in parameter order and in requiring a one-argument
     * callback here; callers must pass values whose runtime types match the casts of the chosen
     * kind.
     */
    constructor(first: Any?, callback: Function1<*, *>, second: Any?, number: Int, kind: Int) {
        this.kind = kind
        this.first = first
        this.callback = callback
        this.second = second
        this.number = number
    }

    constructor(first: Any?, second: Any?, callback: Function<*>, number: Int, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.callback = callback
        this.number = number
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                // Kinds 0 and 5 pass number unchanged, without setting bit 1 or calling
                // updateChangedFlags.
                TextFieldRow(first as String, callback as (String) -> Unit, second as String, composer, number)
            }
            1 -> {
                val id = p1 as Int
                val uname = p2 as String
                val onSelected = callback as (Int, String, String, Boolean) -> Unit
                // Выбран собственный профиль — отдельная обработка.
                if (id == number) {
                    selectOwnProfile(number, second as MessengerProfile, first as String, onSelected)
                } else {
                    // Any id other than the own one gets a gift target with an empty string and
                    // false, and onSelected receives the same empty string and false.
                    ProfileHolder.giftTarget = GiftTarget(id, uname, "", null, false)
                    onSelected(id, uname, "", false)
                }
            }
            2 -> {
                val composer = p1 as Composer
                LanguageScreen(
                    first as Language,
                    callback as (Language) -> Unit,
                    second as () -> Unit,
                    composer,
                    updateChangedFlags(number or 1),
                )
            }
            3 -> {
                val composer = p1 as Composer
                NotificationCategoryScreen(
                    first as NotificationCategory,
                    second as ApiClient,
                    callback as () -> Unit,
                    composer,
                    updateChangedFlags(number or 1),
                )
            }
            4 -> {
                val composer = p1 as Composer
                StoryCreatePickerScreen(
                    first as () -> Unit,
                    callback as (Any?) -> Unit,
                    second as () -> Unit,
                    composer,
                    updateChangedFlags(number or 1),
                )
            }
            5 -> {
                val composer = p1 as Composer
                showWallpaperGallery(
                    first as List<Any?>,
                    second as ChatPalette,
                    callback as (Any?) -> Unit,
                    composer,
                    number,
                )
            }
            6 -> {
                val composer = p1 as Composer
                FileSendOptionsSheet(
                    first as () -> Unit,
                    second as () -> Unit,
                    callback as () -> Unit,
                    composer,
                    updateChangedFlags(number or 1),
                )
            }
            else -> {
                val composer = p1 as Composer
                VideoNoteRecordOverlay(
                    first as () -> Unit,
                    second as (Any?, Any?) -> Unit,
                    callback as (Any?) -> Unit,
                    composer,
                    updateChangedFlags(number or 1),
                )
            }
        }
        return Unit
    }
}
