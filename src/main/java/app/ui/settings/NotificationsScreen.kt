/*
 * Draws two notification-settings screens: a main list and a page for one NotificationCategory.
 * Each screen reads five booleans from the private "twin_notifications" SharedPreferences into a
 * remembered NotificationSettings state, treating any missing key as true. It passes that state
 * holder, together with the context, coroutine scope and ApiClient, to content classes whose
 * draw() renders the rows. The main screen reports category taps through onOpenCategory. Each
 * screen loads its own copy of the settings, so the two do not share one in-memory object.
 */
package app.ui.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.chat.NotificationCategory
import app.chat.NotificationSettings
import app.ui.components.SettingsGroup
import app.ui.theme.TgBg
import app.ui.theme.TgDivider
import app.ui.theme.TgSecondary
import app.ui.theme.TgText

@JvmName("NotifDividerDefault")
@Composable
internal fun NotifDivider() {
    HorizontalDivider(
        modifier = Modifier.padding(start = 16.dp),
        thickness = 0.5.dp,
        color = TgDivider,
    )
}

@Composable
fun NotificationCategoryScreen(
    category: NotificationCategory,
    twintyApi: ApiClient,
    onBack: () -> Unit
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // The remember call has no keys, so preferences are read once each time this screen enters
    // composition. Values written elsewhere later are seen only after the screen leaves
    // composition and comes back. A fresh install with no stored keys gets every flag true.
    val settings = remember {
        mutableStateOf(ctx.getSharedPreferences("twin_notifications", Context.MODE_PRIVATE).let {
            // Arguments are positional, so their order must match the NotificationSettings
            // constructor's parameters.
            NotificationSettings(
                it.getBoolean("enabled_all",    true),
                it.getBoolean("show_preview",   true),
                it.getBoolean("private_chats",  true),
                it.getBoolean("groups",         true),
                it.getBoolean("other",          true)
            )
        })
    }

    // The when must cover every NotificationCategory case. Because it reads settings.value during
    // composition, a change to the state recomposes the screen and recomputes the flag. For
    // example, Groups with a stored "groups" = false gives categoryEnabled = false.
    val categoryEnabled = when (category) {
        NotificationCategory.Private -> settings.value.privateChats
        NotificationCategory.Groups -> settings.value.groups
        NotificationCategory.Other -> settings.value.other
    }

    Column(
        modifier = Modifier.fillMaxSize().background(TgBg).statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier            = Modifier.fillMaxWidth().height(52.dp).padding(end = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment   = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) { PayStepUpdateLambda.categoryBackIcon() }
            Text(
                text       = category.label,
                color      = TgText,
                fontSize   = 18.sp,
                fontWeight = FontWeight.SemiBold,
                modifier   = Modifier.weight(1f)
            )
        }

        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(8.dp))

            SettingsGroup() {
                // The content gets both the flag derived above and the settings state holder
                // itself, along with the context, scope and API client.
                NotificationCategoryContent(category, categoryEnabled, ctx, scope, twintyApi, settings).draw()
            }

            // This reads the same state as the flag above, so the hint appears or disappears on
            // recomposition whenever enabledAll changes.
            if (!settings.value.enabledAll) {
                Spacer(Modifier.height(12.dp))
                Text(
                    text     = "Сначала включите все уведомления на предыдущем экране.",
                    color    = TgSecondary,
                    fontSize = 13.sp,
                    modifier = Modifier.padding(horizontal = 4.dp)
                )
            }
        }
    }
}

@Composable
fun NotificationsScreen(
    twintyApi: ApiClient,
    onBack: () -> Unit,
    onOpenCategory: (NotificationCategory) -> Unit
) {
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    // Same one-time load as on the category screen. This is a separate MutableState, so changes
    // made through the category screen's state are not seen here until this screen is composed
    // again.
    val settings = remember {
        mutableStateOf(ctx.getSharedPreferences("twin_notifications", Context.MODE_PRIVATE).let {
            NotificationSettings(
                it.getBoolean("enabled_all",    true),
                it.getBoolean("show_preview",   true),
                it.getBoolean("private_chats",  true),
                it.getBoolean("groups",         true),
                it.getBoolean("other",          true),
            )
        })
    }

    Column(
        modifier = Modifier.fillMaxSize().background(TgBg).statusBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier            = Modifier.fillMaxWidth().height(52.dp).padding(end = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment   = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) { PayStepUpdateLambda.backIcon() }
            Text(
                text       = "Уведомления и звук",
                color      = TgText,
                fontSize   = 18.sp,
                fontWeight = FontWeight.SemiBold,
                modifier   = Modifier.weight(1f)
            )
        }

        // verticalScroll comes before the padding modifiers, so the padding sits inside the
        // scrolled content. The 32dp bottom gap therefore scrolls into view after the last button
        // instead of staying fixed.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(bottom = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(Modifier.height(8.dp))

            SettingsGroup() {
                NotificationsContent(scope, ctx, settings, twintyApi).draw()
            }

            Spacer(Modifier.height(14.dp))

            SettingsGroup() {
                NotificationCategoriesContent(onOpenCategory, settings).draw()
            }

            Spacer(Modifier.height(14.dp))

            SettingsGroup() {
                // this@Column passes the enclosing ColumnScope, so the content can use
                // column-scoped modifiers such as weight or align.
                NotificationsRowContent(ctx, this@Column).draw()
            }

            Spacer(Modifier.height(20.dp))

            // Keyed on scope, ctx and twintyApi, the action object is rebuilt only when one of
            // them changes. The TextButton therefore gets the same onClick instance across
            // recompositions. The object is passed directly as onClick, so it is invoked with no
            // arguments.
            val onInvite = remember(scope, ctx, twintyApi) {
                PushSelfTestAction(scope, ctx, twintyApi)
            }
            TextButton(
                onClick  = onInvite,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                content  = { PayStepUpdateLambda.inviteButtonLabel() }
            )

            Spacer(Modifier.height(8.dp))

            // settings needs no key: it comes from a key-less remember, so it stays the same
            // holder for as long as the screen is composed.
            val onReset = remember(ctx, scope, twintyApi) {
                ResetNotificationsAction(scope, ctx, settings, twintyApi)
            }
            TextButton(
                onClick  = onReset,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                content  = { PayStepUpdateLambda.resetButtonLabel() }
            )
        }
    }
}
