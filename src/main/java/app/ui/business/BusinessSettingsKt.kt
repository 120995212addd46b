/*
 * Builds the business-account settings screen in Compose. BusinessSettingsScreen loads the
 * settings once from ApiClient, keeps them as its own state, and shows either the hub pane or one
 * feature pane, chosen by a BusinessTab value. The profile, hours, greeting and away panes keep
 * local drafts keyed on the settings object. They hand a copied BusinessSettings back through
 * onSave, which the screen sends to the server and then returns to the hub. The quick-reply and
 * label panes call the api themselves and pass each returned BusinessSettings upward through
 * onChange. Shared helpers draw the buttons, fields and rows, and public picker sheets, a label
 * chip and a badge updater serve other screens.
 */
@file:JvmName("BusinessSettingsKt")
package app.ui.business

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.api.BusinessChatLabel
import app.api.BusinessDayHours
import app.api.BusinessPublicInfo as BusinessProfile
import app.api.BusinessSettings
import app.api.QuickReply
import app.chat.ProfileCache2
import app.ui.profile.toBusinessProfile
import app.ui.components.SettingsGroup
import app.ui.theme.Brand as BrandColor
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText
import kotlinx.coroutines.launch

/**
 * Order in which the hours pane lists days. The same keys index settings.hours and weekDayLabels,
 * so every entry here needs a label there, or getValue in BusinessHoursPane throws.
 */
val weekDays: List<String> = listOf("mon", "tue", "wed", "thu", "fri", "sat", "sun")

/**
 * Display names per day key, read with getValue in BusinessHoursPane, so the key set must cover
 * weekDays exactly.
 */
val weekDayLabels: Map<String, String> = mapOf(
    "mon" to "Понедельник",
    "tue" to "Вторник",
    "wed" to "Среда",
    "thu" to "Четверг",
    "fri" to "Пятница",
    "sat" to "Суббота",
    "sun" to "Воскресенье"
)

/**
 * Palette offered in the labels pane. Its first entry is the starting color of a new label, and
 * entries are compared case-insensitively with a label's stored color to draw the selection ring.
 */
val labelColorHexes: List<String> = listOf("#2196F3", "#FF9800", "#9C27B0", "#4CAF50", "#009688", "#F44336", "#795548", "#607D8B", "#E91E63", "#3F51B5")

/**
 * Edits the away-message settings. Each draft starts from settings and is rebuilt whenever a
 * different settings object arrives, so once the screen stores the server's answer the drafts show
 * the stored values. Save copies the four away fields into settings and leaves every other field
 * as it was.
 */
@Composable
private fun BusinessAwayPane(settings: BusinessSettings, saving: Boolean, onSave: (BusinessSettings) -> Unit) {
    // remember is keyed on settings: a new object from the screen discards unsaved edits here,
    // while recompositions with the same object keep them.
    var awayEnabled by remember(settings) { mutableStateOf(settings.awayEnabled) }
    var awayText by remember(settings) { mutableStateOf(settings.awayText) }
    var awayOutsideHours by remember(settings) { mutableStateOf(settings.awayOutsideHours) }
    var awayOnlyOffline by remember(settings) { mutableStateOf(settings.awayOnlyOffline) }
    BusinessScrollPane {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(text = "Автоответ", modifier = Modifier.weight(1f), color = tgText, fontSize = 16.sp)
            Switch(checked = awayEnabled, onCheckedChange = { awayEnabled = it })
        }
        Spacer(modifier = Modifier.height(12.dp))
        // The last argument is minLines, so the field starts at least four lines tall and grows
        // with its text.
        BusinessTextArea("Сообщение", awayText, { awayText = it }, 4)
        Spacer(modifier = Modifier.height(12.dp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(text = "Только вне рабочих часов", modifier = Modifier.weight(1f), color = tgText)
            Switch(checked = awayOutsideHours, onCheckedChange = { awayOutsideHours = it })
        }
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(text = "Только когда не в сети", modifier = Modifier.weight(1f), color = tgText)
            Switch(checked = awayOnlyOffline, onCheckedChange = { awayOnlyOffline = it })
        }
        Spacer(modifier = Modifier.height(16.dp))
        // Disabled and showing a spinner while the screen's save is in flight, so a second tap
        // cannot start another request.
        BusinessSaveButton(enabled = !saving, loading = saving, onClick = {
            onSave(settings.copy(awayEnabled = awayEnabled, awayText = awayText, awayOutsideHours = awayOutsideHours, awayOnlyOffline = awayOnlyOffline))
        })
    }
}

/**
 * Rounded pill showing a chat label's name on its color. A blank or whitespace-only name returns
 * before drawing anything, so no empty pill appears.
 */
@Composable
fun BusinessChatLabelChip(name: String, colorHex: String, modifier: Modifier = Modifier) {
    if (name.isBlank()) {
        return
    }
    Text(
        text = name,
        modifier = modifier.clip(RoundedCornerShape(999.dp)).background(parseColorOrDefault(colorHex)).padding(horizontal = 8.dp, vertical = 3.dp),
        color = Color.White,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold
    )
}

/**
 * Body of a sheet for choosing a chat's label. The first row passes null for no label and each
 * later row passes its label. Both then call onDismiss, so the caller only applies the choice. A
 * check mark appears on the label whose id equals selectedId. If no id matches, no row is checked,
 * and the no-label row never shows one.
 */
@Composable
fun BusinessChatLabelPickerSheet(labels: List<BusinessChatLabel>, selectedId: Int, onPick: (BusinessChatLabel?) -> Unit, onDismiss: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().background(tgElevated).padding(16.dp)) {
        Text(text = "Метка чата", color = tgText, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        Spacer(modifier = Modifier.height(12.dp))
        Row(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).clickable {
                // onPick runs before onDismiss, so the choice is delivered while the sheet is
                // still on screen.
                onPick(null)
                onDismiss()
            }.padding(vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "Без метки", color = tgSecondary)
        }
        HorizontalDivider(color = tgSecondary.copy(alpha = 0.15f))
        for (label in labels) {
            Row(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).clickable {
                    onPick(label)
                    onDismiss()
                }.padding(vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier.size(12.dp).clip(CircleShape).background(parseColorOrDefault(label.color)))
                Spacer(modifier = Modifier.width(10.dp))
                Text(text = label.name, modifier = Modifier.weight(1f), color = tgText)
                // Matching is by id only, so labels with the same name are told apart correctly.
                if (label.id == selectedId) {
                    Text(text = "\u2713", color = BrandColor)
                }
            }
            HorizontalDivider(color = tgSecondary.copy(alpha = 0.15f))
        }
    }
}

/**
 * Greeting pane: same draft-and-copy pattern as the away pane, with only the enabled flag and the
 * message text.
 */
@Composable
private fun BusinessGreetingPane(settings: BusinessSettings, saving: Boolean, onSave: (BusinessSettings) -> Unit) {
    var greetingEnabled by remember(settings) { mutableStateOf(settings.greetingEnabled) }
    var greetingText by remember(settings) { mutableStateOf(settings.greetingText) }
    BusinessScrollPane {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(text = "Приветствие", modifier = Modifier.weight(1f), color = tgText, fontSize = 16.sp)
            Switch(checked = greetingEnabled, onCheckedChange = { greetingEnabled = it })
        }
        Spacer(modifier = Modifier.height(12.dp))
        BusinessTextArea("Сообщение", greetingText, { greetingText = it }, 4)
        Spacer(modifier = Modifier.height(16.dp))
        BusinessSaveButton(enabled = !saving, loading = saving, onClick = {
            onSave(settings.copy(greetingEnabled = greetingEnabled, greetingText = greetingText))
        })
    }
}

/**
 * Edits opening hours as a full map over weekDays, so getValue on days below cannot miss a key.
 * Save sends that whole map as settings.hours.
 */
@Composable
private fun BusinessHoursPane(settings: BusinessSettings, saving: Boolean, onSave: (BusinessSettings) -> Unit) {
    // Days missing from the settings default to open on weekdays and closed on weekends
    var days by remember(settings) {
        // Example: if settings.hours holds only "mon", then mon comes from settings, tue to fri
        // become BusinessDayHours(true), and sat and sun become BusinessDayHours(false), with all
        // other fields at their defaults. Entries whose keys are not in weekDays are dropped from
        // days and so from the saved map.
        mutableStateOf(weekDays.associateWith { day -> settings.hours[day] ?: BusinessDayHours(day != "sat" && day != "sun") })
    }
    BusinessScrollPane {
        for (day in weekDays) {
            val hours = days.getValue(day)
            Row(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(text = weekDayLabels.getValue(day), modifier = Modifier.weight(1f), color = tgText)
                // days is an immutable map. `days + (day to …)` builds a new map, and assigning it
                // changes the state, which triggers recomposition. hours is the value read in this
                // composition, and each change recomposes before the next edit.
                Switch(checked = hours.enabled, onCheckedChange = { days = days + (day to hours.copy(enabled = it)) })
            }
            // A closed day hides its time fields, but its open and close values stay in the map
            // and are saved unchanged.
            if (hours.enabled) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The typed text is stored as is, with no check of time format here or in
                    // BusinessTimeField.
                    BusinessTimeField("С", hours.open, Modifier.weight(1f)) { days = days + (day to hours.copy(open = it)) }
                    BusinessTimeField("До", hours.close, Modifier.weight(1f)) { days = days + (day to hours.copy(close = it)) }
                }
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
        BusinessSaveButton(enabled = !saving, loading = saving, onClick = {
            onSave(settings.copy(hours = days))
        })
    }
}

/**
 * Hub pane: reads settings without drafts. Its switch calls onSave with a copy that has enabled
 * flipped, which the screen routes to toggle. onNavigate opens a feature tab, and onOpenTab is
 * passed through from the screen's caller.
 */
@Composable
private fun BusinessHubPane(settings: BusinessSettings, saving: Boolean, onOpenTab: () -> Unit, onSave: (BusinessSettings) -> Unit, onNavigate: (BusinessTab) -> Unit) {
    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp).padding(bottom = 28.dp)) {
        Text(
            text = "Инструменты для работы с клиентами: часы, приветствие, автоответ, быстрые ответы и метки чатов.",
            color = tgSecondary,
            fontSize = 14.sp,
            lineHeight = 20.sp
        )
        Spacer(modifier = Modifier.height(14.dp))
        SettingsGroup {
            Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(text = "Бизнес-аккаунт", modifier = Modifier.weight(1f), color = tgText, fontSize = 16.sp)
                // The switch shows settings.enabled rather than a local flag, so it moves only
                // after the screen stores new settings. It is disabled while any save is running.
                Switch(checked = settings.enabled, onCheckedChange = { onSave(settings.copy(enabled = it)) }, enabled = !saving)
            }
            BusinessNavRow("Подробнее", Icons.Filled.Info, "Возможности бизнес-аккаунта", onOpenTab)
        }
        // Feature rows are listed only while the stored account is enabled.
        if (settings.enabled) {
            Spacer(modifier = Modifier.height(14.dp))
            SettingsGroup {
                BusinessNavRow("Профиль бизнеса", Icons.Filled.Person, settings.intro) { onNavigate(BusinessTab.Profile) }
                // The subtitle counts only days stored in settings.hours with enabled set. Days
                // absent from the map count as zero. For example, {mon enabled, sat disabled}
                // shows "1".
                BusinessNavRow("Часы работы", Icons.Filled.DateRange, settings.hours.count { it.value.enabled }.toString()) { onNavigate(BusinessTab.Hours) }
                BusinessNavRow("Приветствие", Icons.Filled.Email, if (settings.greetingEnabled) "Включено" else "Выключено") { onNavigate(BusinessTab.Greeting) }
                BusinessNavRow("Автоответ", Icons.Filled.Notifications, if (settings.awayEnabled) "Включено" else "Выключено") { onNavigate(BusinessTab.Away) }
                BusinessNavRow("Быстрые ответы", Icons.Filled.Edit, settings.quickReplies.size.toString()) { onNavigate(BusinessTab.QuickReplies) }
                BusinessNavRow("Метки чатов", Icons.Filled.Star, settings.labels.size.toString()) { onNavigate(BusinessTab.Labels) }
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * Labels pane: lists labels and offers one form for adding or editing. Tapping a row loads it into
 * the form and sets editing, and the button text then switches to the save wording. Every api call
 * returns a new BusinessSettings, which goes through onChange into the screen's state and
 * recomposes this list. saving here is local to the pane and separate from the screen's flag.
 */
@Composable
private fun BusinessLabelsPane(api: ApiClient, settings: BusinessSettings, onChange: (BusinessSettings) -> Unit) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // Not keyed on settings, so the draft survives the settings updates this pane triggers itself.
    // It is cleared only after a successful save.
    var label by remember { mutableStateOf("") }
    var color by remember { mutableStateOf(labelColorHexes.first()) }
    var editing by remember { mutableStateOf<BusinessChatLabel?>(null) }
    var saving by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp).padding(bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        for (item in settings.labels) {
            Row(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(tgElevated).clickable {
                    editing = item
                    label = item.name
                    color = item.color
                }.padding(14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier.size(14.dp).clip(CircleShape).background(parseColorOrDefault(item.color)))
                Spacer(modifier = Modifier.width(12.dp))
                Text(text = item.name, modifier = Modifier.weight(1f), color = tgText)
                // System labels get no delete button, but tapping them still loads them into the
                // form.
                if (!item.isSystem) {
                    IconButton(onClick = {
                        saving = true
                        coroutineScope.launch {
                            try {
                                onChange(api.deleteChatLabel(item.id))
                            } catch (e: Exception) {
                                Toast.makeText(context, e.message.orEmpty(), Toast.LENGTH_SHORT).show()
                            }
                            // Runs after both success and a caught failure, so the buttons become
                            // usable again either way.
                            saving = false
                        }
                    }) {
                        Icon(imageVector = Icons.Filled.Delete, contentDescription = null, tint = BrandColor)
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        BusinessTextField("Название метки", label, { label = it })
        Spacer(modifier = Modifier.height(10.dp))
        Text(text = "Цвет", color = tgSecondary, fontSize = 13.sp)
        Spacer(modifier = Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (hex in labelColorHexes) {
                Box(
                    modifier = Modifier.size(28.dp).clip(CircleShape).background(parseColorOrDefault(hex))
                        .border(if (color.equals(hex, ignoreCase = true)) 2.dp else 0.dp, tgText, CircleShape)
                        .clickable { color = hex }
                )
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        BusinessSaveButton(
            text = if (editing == null) "Добавить метку" else "Сохранить метку",
            enabled = !saving && !label.isBlank(),
            loading = saving,
            onClick = {
                saving = true
                coroutineScope.launch {
                    try {
                        // editing?.id is null when no row was tapped, the add case. On success the
                        // form leaves edit mode and clears the name, while the chosen color stays
                        // selected.
                        onChange(api.saveChatLabel(editing?.id, label, color))
                        editing = null
                        label = ""
                    } catch (e: Exception) {
                        Toast.makeText(context, e.message.orEmpty(), Toast.LENGTH_SHORT).show()
                    }
                    saving = false
                }
            }
        )
    }
}

/**
 * Clickable hub row with icon, title and subtitle. The subtitle is kept to one line with an
 * ellipsis, so a long intro does not grow the row.
 */
@Composable
private fun BusinessNavRow(title: String, icon: ImageVector, subtitle: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = BrandColor)
        Spacer(modifier = Modifier.width(14.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = tgText, fontSize = 16.sp)
            Text(text = subtitle, color = tgSecondary, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * Profile pane: drafts for intro and address, keyed on settings like the other form panes, copied
 * into settings on save.
 */
@Composable
private fun BusinessProfilePane(settings: BusinessSettings, saving: Boolean, onSave: (BusinessSettings) -> Unit) {
    var intro by remember(settings) { mutableStateOf(settings.intro) }
    var address by remember(settings) { mutableStateOf(settings.address) }
    BusinessScrollPane {
        BusinessTextArea("Описание", intro, { intro = it }, 3)
        Spacer(modifier = Modifier.height(12.dp))
        BusinessTextArea("Адрес", address, { address = it }, 2)
        Spacer(modifier = Modifier.height(16.dp))
        BusinessSaveButton(enabled = !saving, loading = saving, onClick = {
            onSave(settings.copy(intro = intro, address = address))
        })
    }
}

/**
 * Quick-replies pane: same list-plus-form flow as the labels pane, using shortcut and message.
 * Every reply can be deleted. While a reply is being edited, a cancel button clears the form
 * without any api call.
 */
@Composable
private fun BusinessQuickRepliesPane(api: ApiClient, settings: BusinessSettings, onChange: (BusinessSettings) -> Unit) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    var editing by remember { mutableStateOf<QuickReply?>(null) }
    var shortcut by remember { mutableStateOf("") }
    var message by remember { mutableStateOf("") }
    var saving by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp).padding(bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        for (reply in settings.quickReplies) {
            Row(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(tgElevated).clickable {
                    editing = reply
                    shortcut = reply.shortcut
                    message = reply.message
                }.padding(14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    // The slash is added for display only. The shortcut is passed to
                    // saveQuickReply as typed.
                    Text(text = "/" + reply.shortcut, color = BrandColor, fontWeight = FontWeight.SemiBold)
                    Text(text = reply.message, color = tgSecondary, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
                IconButton(onClick = {
                    saving = true
                    coroutineScope.launch {
                        try {
                            // A delete does not touch the form, so a reply loaded for editing
                            // stays in the fields.
                            onChange(api.deleteQuickReply(reply.id))
                        } catch (e: Exception) {
                            Toast.makeText(context, e.message.orEmpty(), Toast.LENGTH_SHORT).show()
                        }
                        saving = false
                    }
                }) {
                    Icon(imageVector = Icons.Filled.Delete, contentDescription = null, tint = BrandColor)
                }
            }
        }
        Spacer(modifier = Modifier.height(8.dp))
        BusinessTextField("Ярлык", shortcut, { shortcut = it })
        Spacer(modifier = Modifier.height(8.dp))
        BusinessTextArea("Текст ответа", message, { message = it }, 3)
        Spacer(modifier = Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            BusinessSaveButton(
                text = if (editing == null) "Добавить" else "Сохранить",
                enabled = !saving && !shortcut.isBlank() && !message.isBlank(),
                loading = saving,
                modifier = Modifier.weight(1f),
                onClick = {
                    saving = true
                    coroutineScope.launch {
                        try {
                            onChange(api.saveQuickReply(editing?.id, shortcut, message))
                            editing = null
                            shortcut = ""
                            message = ""
                        } catch (e: Exception) {
                            Toast.makeText(context, e.message.orEmpty(), Toast.LENGTH_SHORT).show()
                        }
                        saving = false
                    }
                }
            )
            // Cancel appears only in edit mode. The two buttons split the row through weight(1f)
            // each.
            if (editing != null) {
                BusinessSaveButton(
                    text = "Отмена",
                    enabled = !saving,
                    loading = false,
                    modifier = Modifier.weight(1f),
                    secondary = true,
                    onClick = {
                        editing = null
                        shortcut = ""
                        message = ""
                    }
                )
            }
        }
    }
}

/**
 * Sheet body listing quick replies. A tap delivers the reply and then dismisses. An empty list
 * shows only the title.
 */
@Composable
fun BusinessQuickReplyPickerSheet(replies: List<QuickReply>, onPick: (QuickReply) -> Unit, onDismiss: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().background(tgElevated).padding(16.dp)) {
        Text(text = "Быстрые ответы", color = tgText, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
        Spacer(modifier = Modifier.height(12.dp))
        for (reply in replies) {
            Row(
                modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).clickable {
                    onPick(reply)
                    onDismiss()
                }.padding(vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "/" + reply.shortcut, color = BrandColor, fontWeight = FontWeight.SemiBold)
                Spacer(modifier = Modifier.width(12.dp))
                Text(text = reply.message, modifier = Modifier.weight(1f), color = tgSecondary, fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
            HorizontalDivider(color = tgSecondary.copy(alpha = 0.15f))
        }
    }
}

/**
 * Shared button drawn as a clickable Box with its own colors. Clicks are ignored while loading
 * even when enabled, and loading replaces the text with a spinner. A caller's modifier replaces
 * the default fillMaxWidth entirely, so callers inside a Row pass weight instead.
 */
@Composable
private fun BusinessSaveButton(
    text: String = "Сохранить",
    enabled: Boolean,
    loading: Boolean,
    modifier: Modifier = Modifier.fillMaxWidth(),
    secondary: Boolean = false,
    onClick: () -> Unit
) {
    // secondary swaps the filled brand background for the elevated one and darkens text and
    // spinner to match.
    val bg = if (secondary) tgElevated else BrandColor
    Box(
        modifier = modifier.clip(RoundedCornerShape(14.dp)).background(bg).clickable(enabled = enabled && !loading, onClick = onClick).padding(vertical = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        if (loading) {
            CircularProgressIndicator(modifier = Modifier.size(20.dp), color = if (secondary) BrandColor else Color.White, strokeWidth = 2.dp)
        } else {
            val textColor = if (secondary) tgText else Color.White
            Text(text = text, color = textColor, fontWeight = FontWeight.SemiBold)
        }
    }
}

/**
 * Common container for form panes: fills the space, scrolls vertically, and adds 16.dp side
 * padding and 28.dp bottom padding around content.
 */
@Composable
private fun BusinessScrollPane(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp).padding(bottom = 28.dp),
        content = content
    )
}

/**
 * Entry point. State: the current tab, loading for the first fetch, saving for requests started
 * here, and settings as the single copy every pane reads. Form panes go through save, the hub
 * switch goes through toggle, and the list panes replace settings directly.
 */
@Composable
fun BusinessSettingsScreen(api: ApiClient, onBack: () -> Unit, onOpenTab: () -> Unit = {}) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    var tab by remember { mutableStateOf(BusinessTab.Hub) }
    var loading by remember { mutableStateOf(true) }
    var saving by remember { mutableStateOf(false) }
    // Default settings are shown only until the first load succeeds, or stay if it fails.
    var settings by remember { mutableStateOf(BusinessSettings()) }

    // Sends the settings to the server and runs onDone once they are stored
    fun save(newSettings: BusinessSettings, onDone: () -> Unit) {
        // A local function capturing the screen's state. Each call launches its own coroutine, so
        // overlap is prevented only by panes disabling their buttons while saving is true.
        saving = true
        coroutineScope.launch {
            try {
                // settings changes only on success. On failure the tab stays open, and because
                // settings is unchanged the pane's drafts are kept for another try.
                settings = buildSettingsUpdateJob(api, newSettings)
                // onDone, in practice the return to the hub, runs only after the new settings are
                // stored.
                onDone()
            } catch (e: Exception) {
                Toast.makeText(context, e.message.orEmpty(), Toast.LENGTH_SHORT).show()
            }
            saving = false
        }
    }

    // The hub's switch turns the business account on or off (actions "enable"/"disable") through
    // updateBusiness, which keeps the server's answer and leaves the settings as they were on error.
    fun toggle(enabled: Boolean) {
        saving = true
        coroutineScope.launch {
            // Plain state holders handed to updateBusiness and read back after it returns. A null
            // left in settingsState keeps the current settings.
            val savingState = mutableStateOf(true)
            val settingsState = mutableStateOf<BusinessSettings?>(settings)
            updateBusiness(api, context, enabled, savingState, settingsState)
            settings = settingsState.value ?: settings
            // saving takes savingState's final value. It starts true, so the flag clears only when
            // updateBusiness sets it to false.
            saving = savingState.value
        }
    }

    // The Unit key runs this once per entry into composition, not on recomposition or tab changes.
    LaunchedEffect(Unit) {
        try {
            settings = api.getBusinessAccount()
        } catch (e: Exception) {
            // On failure, loading is still cleared below, so the hub opens on the default
            // BusinessSettings(), switched off: its feature panes show only once the switch has
            // brought the server's settings (updateBusiness).
            Toast.makeText(context, e.message.orEmpty(), Toast.LENGTH_SHORT).show()
        }
        loading = false
    }
    Column(modifier = Modifier.fillMaxSize().background(tgBg).statusBarsPadding().imePadding().navigationBarsPadding()) {
        // The when covers every BusinessTab value, so a new tab needs a title here and a pane
        // below, or it will not compile.
        val title = when (tab) {
            BusinessTab.Hub -> "Бизнес-аккаунт"
            BusinessTab.Profile -> "Профиль бизнеса"
            BusinessTab.Hours -> "Часы работы"
            BusinessTab.Greeting -> "Приветствие"
            BusinessTab.Away -> "Автоответ"
            BusinessTab.QuickReplies -> "Быстрые ответы"
            BusinessTab.Labels -> "Метки чатов"
        }
        // Back leaves the screen from the hub and returns to the hub from any other tab
        BusinessTopBar(title) {
            if (tab == BusinessTab.Hub) {
                onBack()
            } else {
                tab = BusinessTab.Hub
            }
        }
        // During the first load only the top bar and a spinner show, and back still works.
        if (loading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = BrandColor)
            }
        } else {
            when (tab) {
                // Of the copy the hub passes to onSave, only enabled is used, through toggle.
                BusinessTab.Hub -> BusinessHubPane(settings, saving, onOpenTab, { toggle(it.enabled) }, { tab = it })
                BusinessTab.Profile -> BusinessProfilePane(settings, saving) { save(it) { tab = BusinessTab.Hub } }
                BusinessTab.Hours -> BusinessHoursPane(settings, saving) { save(it) { tab = BusinessTab.Hub } }
                BusinessTab.Greeting -> BusinessGreetingPane(settings, saving) { save(it) { tab = BusinessTab.Hub } }
                BusinessTab.Away -> BusinessAwayPane(settings, saving) { save(it) { tab = BusinessTab.Hub } }
                // The list panes have no save step. Each api answer replaces settings directly,
                // and the tab stays open.
                BusinessTab.QuickReplies -> BusinessQuickRepliesPane(api, settings) { settings = it }
                BusinessTab.Labels -> BusinessLabelsPane(api, settings) { settings = it }
            }
        }
    }
}

/**
 * Labeled multi-line field. minLines sets the starting height, and with no maximum it grows with
 * the text.
 */
@Composable
private fun BusinessTextArea(label: String, value: String, onValueChange: (String) -> Unit, minLines: Int) {
    Column {
        Text(text = label, color = tgSecondary, fontSize = 13.sp)
        Spacer(modifier = Modifier.height(6.dp))
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(tgElevated).padding(horizontal = 14.dp, vertical = 12.dp),
            textStyle = TextStyle(color = tgText, fontSize = 16.sp),
            minLines = minLines,
            cursorBrush = SolidColor(BrandColor)
        )
    }
}

/**
 * Labeled single-line field. The modifier goes on the outer column, so label and field size
 * together.
 */
@Composable
private fun BusinessTextField(label: String, value: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        Text(text = label, color = tgSecondary, fontSize = 13.sp)
        Spacer(modifier = Modifier.height(6.dp))
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(tgElevated).padding(horizontal = 14.dp, vertical = 12.dp),
            textStyle = TextStyle(color = tgText, fontSize = 16.sp),
            singleLine = true,
            cursorBrush = SolidColor(BrandColor)
        )
    }
}

/**
 * Compact single-line field used for opening times, drawn on tgBg to stand out inside elevated
 * rows. Any text is passed to onValueChange.
 */
@Composable
private fun BusinessTimeField(label: String, value: String, modifier: Modifier = Modifier, onValueChange: (String) -> Unit) {
    Column(modifier = modifier) {
        Text(text = label, color = tgSecondary, fontSize = 12.sp)
        Spacer(modifier = Modifier.height(4.dp))
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(tgBg).padding(horizontal = 12.dp, vertical = 10.dp),
            textStyle = TextStyle(color = tgText, fontSize = 16.sp),
            singleLine = true,
            cursorBrush = SolidColor(BrandColor)
        )
    }
}

/**
 * Top bar with a back arrow and title. The arrow mirrors in right-to-left layouts, and what back
 * does is decided by the caller.
 */
@Composable
private fun BusinessTopBar(title: String, onBack: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) {
            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = tgText)
        }
        Text(text = title, color = tgText, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * Passes a count and business info to ProfileCache2 only when count is positive, so zero or
 * negative does nothing. An enabled account sends settings converted by toBusinessProfile, and a
 * disabled one sends an empty BusinessProfile(). Example: count 3 with enabled false calls
 * updateBusiness(3, BusinessProfile()).
 */
fun updateBadge(count: Int, settings: BusinessSettings) {
    if (count > 0) {
        ProfileCache2.updateBusiness(count, if (settings.enabled) settings.toBusinessProfile() else BusinessProfile())
    }
}

/** Parses a "#RRGGBB" string, falling back to green when it can't be parsed. */
fun parseColorOrDefault(hex: String): Color {
    // Catching Throwable covers the IllegalArgumentException that
    // android.graphics.Color.parseColor throws for malformed or unknown strings such as "#12". Its
    // ARGB int is wrapped into a Compose Color.
    return try {
        Color(android.graphics.Color.parseColor(hex))
    } catch (th: Throwable) {
        Color(0xFF4CAF50)
    }
}
