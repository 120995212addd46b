package app.ui.chats

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.ColumnScope

/**
 * Row clicks that leave the app; [kind] picks the target. 3 and 4 open the terms and the privacy
 * policy, 8 the system notification settings of this app. The first commit gives 0 (group call),
 * 5 (cookies), 6 (about) and 7 (help) only their labels, so they do nothing.
 */
class ContactActions(private val context: Context, private val kind: Int) : () -> Unit {

    /** Kind 8 as the notifications screen builds it; the column scope is not used. */
    constructor(scope: ColumnScope, context: Context, kind: Int) : this(context, kind)

    override fun invoke() {
        val intent = when (kind) {
            3 -> Intent(Intent.ACTION_VIEW, Uri.parse("https://twin.example/terms"))
            4 -> Intent(Intent.ACTION_VIEW, Uri.parse("https://twin.example/privacy"))
            8 -> Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            else -> return
        }
        runCatching { context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }
}
