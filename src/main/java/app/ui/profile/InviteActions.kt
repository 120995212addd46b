/*
 * Bundles a contact's share and forward actions into one no-argument function object. Each public
 * constructor stores a variant tag and puts either a Context or a callback in target. invoke
 * switches on the tag, clears loading, and then either launches a plain-text share chooser or
 * passes the stored data to applyProfileUpdate or invokeWithDisplayName.
 */
package app.ui.profile

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.api.MessengerProfile

/**
 * The variant decides what target holds: 0 holds a Context, 1 a four-argument callback, and 2 a
 * three-argument callback. invoke casts target to match.
 */
class InviteActions private constructor(
    private val variant: Int,
    private val loading: MutableState<Boolean>,
    private val userId: Int,
    private val contactDetails: MessengerProfile?,
    private val nameFromList: String?,
    private val target: Any?,
) : () -> Unit {

    constructor(
        loading: MutableState<Boolean>,
        nameFromList: String?,
        contactDetails: MessengerProfile?,
        context: Context,
        userId: Int,
    ) : this(0, loading, userId, contactDetails, nameFromList, context)

    constructor(
        loading: MutableState<Boolean>,
        userId: Int,
        contactDetails: MessengerProfile?,
        nameFromList: String?,
        onSend: Function4<*, *, *, *, *>,
    ) : this(1, loading, userId, contactDetails, nameFromList, onSend)

    constructor(
        loading: MutableState<Boolean>,
        contactDetails: MessengerProfile?,
        onForward: Function3<*, *, *, *>,
        userId: Int,
        nameFromList: String?,
    ) : this(2, loading, userId, contactDetails, nameFromList, onForward)

    override fun invoke() {
        when (variant) {
            0 -> {
                val context = target as Context
                loading.value = false
                var name = nameFromList
                // The name falls back in order through a non-blank nameFromList, a non-blank
                // fullName, the username, and then a fixed label. For example, a null list name, a
                // blank fullName and the username "@anna" give "@anna".
                if (name == null || name.isBlank()) {
                    name = contactDetails?.fullName?.takeIf { !it.isBlank() }
                    if (name == null) name = contactDetails?.username ?: "Контакт"
                }
                name = name.trim()
                // The third line comes from the username with any leading @ removed. For example,
                // "@79001234567" becomes "79001234567" for PhoneFormatter. A blank result falls
                // back to a link with the id only when userId is positive; otherwise nothing is
                // added.
                val phone = contactDetails?.username.orEmpty().removePrefix("@")
                val text = buildString {
                    append(name)
                    append("\nНапиши мне в Twin\n")
                    if (!phone.isBlank()) append(PhoneFormatter.format(phone))
                    else if (userId > 0) append("https://messenger.example/messages?u=$userId")
                }
                try {
                    context.startActivity(
                        Intent.createChooser(
                            Intent(Intent.ACTION_SEND).apply {
                                type = "text/plain"
                                putExtra(Intent.EXTRA_TEXT, text)
                                putExtra(Intent.EXTRA_SUBJECT, name)
                            },
                            "Поделиться контактом",
                        ),
                    )
                } catch (_: Exception) {
                    // Failure to start the chooser is shown as a short toast instead of
                    // propagating.
                    Toast.makeText(context, "Не удалось поделиться", Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                loading.value = false
                applyProfileUpdate(userId, contactDetails, nameFromList, target as Function4<Any?, Any?, Any?, Any?, Unit>)
            }
            else -> {
                // Any tag other than 0 or 1 ends up here.
                loading.value = false
                invokeWithDisplayName(contactDetails, target as Function3<Any?, Any?, Any?, Unit>, userId, nameFromList)
            }
        }
    }
}
