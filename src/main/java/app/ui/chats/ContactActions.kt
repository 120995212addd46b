package app.ui.chats

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.layout.ColumnScope
import app.ui.settings.PRIVACY_POLICY_URL
import app.ui.settings.SUPPORT_URL
import app.ui.settings.TERMS_URL

/**
 * Row clicks that leave the app; [kind] picks the target. 3, 4 and 7 open the terms, the privacy
 * policy and the support page, 8 the system notification settings of this app. The first commit
 * gives 0 (group call), 5 (cookies) and 6 (about) only their labels, so they do nothing.
 */
class ContactActions(private val context: Context, private val kind: Int) : () -> Unit {

    /** Kind 8 as the notifications screen builds it; the column scope is not used. */
    constructor(scope: ColumnScope, context: Context, kind: Int) : this(context, kind)

    override fun invoke() {
        val intent = when (kind) {
            3 -> Intent(Intent.ACTION_VIEW, Uri.parse(TERMS_URL))
            4 -> Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL))
            7 -> Intent(Intent.ACTION_VIEW, Uri.parse(SUPPORT_URL))
            8 -> Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            else -> return
        }
        runCatching { context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }
}
