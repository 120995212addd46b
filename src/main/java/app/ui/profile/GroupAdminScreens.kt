/*
 * Renders a full-screen picker of the group members who are neither admins nor creators, and
 * promotes the one that is tapped to admin. GroupAddAdminScreen seeds its list from
 * ChatDetailsCache and refreshes it once per groupId from the API. It filters the list by the
 * search query and draws each entry through AddAdminMemberRow. A tap sets the shared pending flag,
 * which disables every row, and then calls addGroupAdmin; on success the isAdmin change is written
 * back into the cache before the toast and onDone, and on failure the error is shown as a toast.
 * The top bar switches between a title bar and a search field through searchOn.
 */
@file:JvmName("GroupAdminScreens")
package app.ui.profile

import android.support.v4.media.session.b_2
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.GroupMember
import app.chat.ChatDetailsCache
import app.ui.components.AvatarBubble
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import kotlinx.coroutines.launch

@Composable
internal fun GroupAddAdminScreen(
    groupId: Int,
    twintyApi: ApiClient,
    onBack: () -> Unit,
    onDone: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    val ctx = LocalContext.current
    // The seed is keyed on groupId, so a different group recomputes it. Admins and creators are
    // dropped because they cannot be promoted again. With no cache entry the seed is an empty
    // list.
    val initial = remember(groupId) {
        ChatDetailsCache.getDetails(groupId)?.members.orEmpty()
            .filter { !it.isAdmin && !it.isCreator }
    }
    // The spinner starts on only when there is nothing cached to show, so a non-empty seed appears
    // immediately while the refresh runs.
    var loading by remember { mutableStateOf(initial.isEmpty()) }
    var members by remember { mutableStateOf(initial) }
    // One flag shared by all rows: while a promotion request is in flight every row is disabled,
    // so a second request cannot start alongside it.
    var pending by remember { mutableStateOf(false) }
    var searchOn by remember { mutableStateOf(false) }
    // The state object is kept apart from the delegated query so it can be passed to
    // GroupSearchHint, while query reads and writes the same value.
    val queryState = remember { mutableStateOf("") }
    var query by queryState

    // Runs on first composition and again whenever groupId changes. On failure the previous list
    // is kept rather than cleared, so a failed refresh over five cached members still shows those
    // five.
    LaunchedEffect(groupId) {
        loading = true
        val r = twintyApi.getGroupProfileMembers(groupId)
        loading = false
        members = if (r.isSuccess) {
            // Applies the same admin and creator filter as the seed. A success whose value is null
            // yields an empty list.
            r.getOrNull()?.filter { !it.isAdmin && !it.isCreator }.orEmpty()
        } else {
            members
        }
    }

    // Recomputed only when members or query change. For example, the query "  ann " trims to "ann"
    // and matches a displayName "Anna" or a username "joanne", ignoring case; a whitespace-only
    // query shows everyone.
    val filtered = remember(members, query) {
        val q = query.trim()
        if (q.isEmpty()) members
        else members.filter { m ->
            m.displayName.contains(q, ignoreCase = true) ||
                m.username.contains(q, ignoreCase = true)
        }
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(tgBg)
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        if (searchOn) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .padding(horizontal = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .clickable {
                            // Leaving search also clears the query; otherwise the hidden filter
                            // would keep members out of the list.
                            searchOn = false
                            query = ""
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Filled.Close, null, tint = tgText)
                }
                BasicTextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 8.dp),
                    textStyle = TextStyle(color = tgText, fontSize = 16.sp),
                    singleLine = true,
                    cursorBrush = SolidColor(brandColor),
                    decorationBox = { GroupSearchHint(searchQuery = queryState, it) },
                )
                // The clear button appears only once something is typed, and it empties the query
                // without leaving search mode.
                if (query.isNotEmpty()) {
                    Box(
                        Modifier
                            .size(40.dp)
                            .clip(CircleShape)
                            .clickable { query = "" },
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(Icons.Filled.Close, null, Modifier.size(18.dp), tint = tgSecondary)
                    }
                }
            }
        } else {
            // The default bar has a close button on the left that calls onBack, a centered title
            // and a search toggle on the right.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(52.dp),
            ) {
                Box(
                    Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 4.dp)
                        .size(40.dp)
                        .clip(CircleShape)
                        .clickable(onClick = onBack),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Filled.Close, null, Modifier.size(22.dp), tint = tgText)
                }
                // The 48dp side padding keeps the title clear of the 40dp buttons and their 4dp
                // edge padding.
                Text(
                    "Добавить администратора",
                    color = tgText,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(horizontal = 48.dp),
                )
                Box(
                    Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 4.dp)
                        .size(40.dp)
                        .clip(CircleShape)
                        .clickable { searchOn = true },
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Outlined.Search, "Поиск", Modifier.size(22.dp), tint = tgText)
                }
            }
        }

        when {
            // The spinner shows only while loading with an empty list. loading is also set during
            // a refresh over cached rows, but this check keeps those rows visible.
            loading && members.isEmpty() -> {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = brandColor)
                }
            }
            // The message depends on the query: a non-blank query gets the "nobody found" text,
            // otherwise the text saying there are no eligible members.
            filtered.isEmpty() -> {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(
                        if (query.isNotBlank()) "Никого не найдено" else "Нет подходящих участников",
                        color = tgSecondary,
                    )
                }
            }
            else -> {
                LazyColumn(Modifier.fillMaxSize()) {
                    // Rows are keyed by member id, so Compose keeps each row's state attached to
                    // the right member as the filter changes.
                    items(items = filtered, key = { it.id }) { m ->
                        AddAdminMemberRow(m, enabled = !pending) {
                            // Set before the coroutine launches, so the rows are disabled from the
                            // tap itself rather than after the request starts.
                            pending = true
                            scope.launch {
                                val r = twintyApi.addGroupAdmin(groupId, m.id)
                                // Cleared before the result is checked, so the rows re-enable
                                // after both success and failure.
                                pending = false
                                if (r.isSuccess) {
                                    // Patches the cache only if an entry exists. The promoted
                                    // member gets isAdmin = true, so the next seed of this screen
                                    // filters them out.
                                    ChatDetailsCache.getDetails(groupId)?.let {
                                        ChatDetailsCache.putDetails(
                                            it.copy(
                                                members = it.members.map { x ->
                                                    if (x.id == m.id) x.copy(isAdmin = true) else x
                                                },
                                            ),
                                        )
                                    }
                                    // The cache update above has already happened when this toast
                                    // shows and onDone runs.
                                    Toast.makeText(ctx, "Администратор назначен", Toast.LENGTH_LONG).show()
                                    onDone()
                                } else {
                                    // Shows the failure's exception message, falling back to a
                                    // generic error text when there is none.
                                    Toast.makeText(
                                        ctx,
                                        r.exceptionOrNull()?.message ?: "Ошибка",
                                        Toast.LENGTH_LONG,
                                    ).show()
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one member row with an avatar, the display name and a presence line. The row calls onClick
 * only while enabled, so taps are ignored while a promotion is pending.
 */
@Composable
internal fun AddAdminMemberRow(
    m: GroupMember,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val name = m.displayName
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The colour key is built from the member id, so a member gets the same key wherever the
        // row is drawn.
        AvatarBubble(
            title = name,
            avatarColor = b_2.d("u_${m.id}"),
            size = 48.dp,
            photoUrl = m.avatarUrl,
        )
        Spacer(Modifier.width(14.dp))
        Column(
            Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            Text(
                name,
                color = tgText,
                fontSize = 16.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A blank presence text falls back to a fixed "recently seen" label.
            Text(
                m.presenceText.ifBlank { "Был(-а) недавно" },
                color = tgSecondary,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
