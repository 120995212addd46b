/*
 * Builds the body of an invite-link sheet as a column of up to three action rows: copy, refresh
 * and share. Each row's click handler comes from a remember block, so the handler object is
 * rebuilt only when one of its listed keys changes. Shared mutable states are passed to every
 * handler, which lets one row's action affect what the others show.
 */
package app.ui.profile

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.api.ApiClient

/**
 * Returns a ColumnScope content lambda rather than drawing anything itself, so the caller must
 * invoke it inside a column-scoped container. Because the lambda reads link.value and
 * refreshingState.value, it recomposes when either of them changes.
 */
internal fun ChannelLinkSheetContent(
    link: MutableState<String>,
    inviteCode: MutableState<*>,
    context: Context,
    scope: kotlinx.coroutines.CoroutineScope,
    api: ApiClient,
    flags: Int,
    sharedState: MutableState<*>,
    copiedState: MutableState<*>,
    refreshingState: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(bottom = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            InviteActionRow(
                icon = Icons.Filled.ContentCopy,
                label = "Копировать ссылку",
                onClick = remember(link, inviteCode, context) {
                    ToastLinkAction(copiedState, context, link, inviteCode, 3)
                },
            )
            // The refresh row is shown only while kotlin.text.StringsKt.isBlank accepts the current link. The check
            // runs again whenever link.value changes.
            if (link.value.isBlank()) {
                InviteActionRow(
                    icon = Icons.Filled.Refresh,
                    label = if (refreshingState.value) "Обновление…" else "Обновить ссылку",
                    onClick = remember(link, scope, api, flags, inviteCode, context) {
                        StateActionLambda(scope, refreshingState, link, copiedState, flags, context, api, inviteCode)
                    },
                )
            }
            InviteActionRow(
                icon = Icons.Filled.Share,
                label = "Поделиться",
                onClick = remember(link, inviteCode, context, sharedState) {
                    ShareInviteAction(copiedState, context, link, inviteCode, sharedState)
                },
            )
        }
    }
