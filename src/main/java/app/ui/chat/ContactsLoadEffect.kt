package app.ui.chat

import java.time.ZonedDateTime

/** The schedule sheet's preset row (kind 0): hands the row's time to onPick as an ISO-8601 UTC instant, as SwitchAction's kind 0 does. */
internal class ContactsLoadEffect(private val kind: Int, private val target: Any?, private val value: Any?) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> (target as (String) -> Unit).invoke((value as ZonedDateTime).toInstant().toString())
        }
    }
}
