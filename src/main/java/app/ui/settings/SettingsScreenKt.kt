/*
 * Builds the settings screen in Jetpack Compose as a scrolling column with a title, a tappable
 * profile card and several grouped rows of settings, and defines the shared accent colours and
 * gradient it uses. SettingsScreen works out the username to show, looks up a linked channel id in
 * shared preferences and reads the installed avatar frame count. It then passes these values into
 * showProfileCard and the rows. Each row only calls the callback it is given, so all navigation
 * and actions stay with the caller. The JvmName annotation fixes the name of the Java class that
 * holds these top-level functions.
 */
@file:JvmName("SettingsScreenKt")

package app.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.api.ApiClient
import app.chat.AvatarFrameCache
import app.ui.components.AvatarBubble
import app.ui.components.ScreenTitle
import app.ui.components.SettingsDivider
import app.ui.components.SettingsGroup
import app.ui.components.SettingsRow
import app.ui.main.bottomBarInset
import app.ui.theme.Brand as brandColor
import app.ui.theme.TgBg as tgBg
import app.ui.theme.TgElevated as tgElevated
import app.ui.theme.TgSecondary as tgSecondary
import app.ui.theme.TgText as tgText

val accentPurple = Color(0xFF9B6DFF)

val accentGold = Color(0xFFE8C07A)

/**
 * Gold gradient used as the title brush of the top-up row. Its three stops sit at 0, 0.45 and 1
 * along the line from (0, 0) to (420, 120) pixels, and with the default clamp tile mode any text
 * past that end keeps the last colour.
 */
val cardGradient = Brush.linearGradient(0.0f to Color(0xFFF6E2A0), 0.45f to Color(0xFFE2BB5E), 1.0f to Color(0xFFDBA527), start = Offset(0.0f, 0.0f), end = Offset(420.0f, 120.0f))

/**
 * Draws the profile summary as one clickable row with the avatar, the name over a subtitle, and a
 * trailing arrow. The subtitle is "@" plus the username when the username is not blank, otherwise
 * the e-mail. avatarFrameId is forwarded unchanged to AvatarBubble as premiumColorId.
 */
@Composable
fun showProfileCard(name: String, email: String, username: String, avatarUrl: String?, avatarFrameId: Int = 0, onOpenProfile: () -> Unit) {
    // Clip comes before background and clickable so both the fill and the press feedback follow
    // the rounded corners. Padding comes last so the whole padded area responds to taps.
    Row(
      modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(18.dp)).background(tgElevated).clickable(onClick = onOpenProfile).padding(horizontal = 14.dp, vertical = 12.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
    AvatarBubble(title = name, avatarColor = brandColor, size = 52.dp, photoUrl = avatarUrl, premiumColorId = avatarFrameId)
    Spacer(modifier = Modifier.width(12.dp))
    // weight(1f) gives the text column all the width left after the avatar, spacer and icon, which
    // pins the arrow to the end.
    Column(modifier = Modifier.weight(1.0f)) {
    Text(text = name, color = tgText, fontSize = 17.sp, fontWeight = FontWeight.SemiBold)
    Spacer(modifier = Modifier.height(2.dp))
    Text(text = if (!username.isBlank()) "@$username" else email, color = tgSecondary, fontSize = 13.sp)
    }
    // With a null content description the arrow is treated as decorative, so accessibility
    // services read only the texts of the row.
    Icon(imageVector = Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = null, tint = tgSecondary)
    }
}

/**
 * Most callbacks default to no-ops, so a caller wires only the rows it supports. userName,
 * userEmail, themeLabel, onOpenProfile, onOpenPrivacy, onOpenAppearance and onLogout have no
 * defaults and must always be passed.
 */
@Composable
fun SettingsScreen(userName: String, userEmail: String, username: String = "", avatarUrl: String? = null, channelId: Int = 0, api: ApiClient? = null, themeLabel: String, language: String = "\u0420\u0443\u0441\u0441\u043a\u0438\u0439", onOpenProfile: () -> Unit, onOpenPrivacy: () -> Unit, onOpenNotifications: () -> Unit = {  }, onOpenDataStorage: () -> Unit = {  }, onOpenChatSettings: () -> Unit = {  }, onOpenFolders: () -> Unit = {  }, onOpenAppearance: () -> Unit, onOpenLanguage: () -> Unit = {  }, onOpenStickers: () -> Unit = {  }, onOpenDevices: () -> Unit = {  }, onOpenBlocked: () -> Unit = {  }, onOpenSessions: () -> Unit = {  }, onOpenPasscode: () -> Unit = {  }, avatarFramesVersion: Int = 0, onOpenBusiness: () -> Unit = {  }, onOpenAvatarFrames: () -> Unit = {  }, onQrClick: () -> Unit = {  }, onThemeClick: () -> Unit = {  }, onLogout: () -> Unit, onOpenPremium: () -> Unit = {}, onOpenPromo: () -> Unit = {}, onOpenTopUp: () -> Unit = {}, onOpenDocuments: () -> Unit = {}, onOpenAbout: () -> Unit = {}, onOpenChannel: () -> Unit = {}) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val publishing = remember { mutableStateOf(false) }
    // Falls back to the part of the e-mail before "@" when no username is set
    val displayUsername = username.trim().toString().removePrefix("@").let {
      // Example: username " @alice " becomes "alice". A blank username with an e-mail whose local
      // part is bob gives "bob", so the profile card then shows "@bob" rather than the e-mail.
      if (!it.isBlank()) it else userEmail.substringBefore("@")
    }
    // A non-positive channelId skips the preferences read and yields 0. Otherwise the linked id is
    // read from private shared preferences under "linked_channel_" plus the id, and is 0 when
    // absent. The read is not remembered, so it runs again on every recomposition.
    val linkedChannelId = if (channelId <= 0) 0 else context.getSharedPreferences("twin_profile_channel", 0).getInt("linked_channel_" + channelId, 0)
    // Background is applied before statusBarsPadding so it also fills behind the status bar.
    // verticalScroll precedes the paddings so they scroll with the content, and the bottom inset
    // lets the last group scroll clear of the bottom bar.
    Column(
      modifier = Modifier.fillMaxSize().background(tgBg).statusBarsPadding().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp).padding(bottom = bottomBarInset)
    ) {
    Spacer(modifier = Modifier.height(6.dp))
    ScreenTitle("\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438")
    Spacer(modifier = Modifier.height(14.dp))
    // Keyed on avatarFramesVersion: installedCount is read again only when the caller changes that
    // version, otherwise the earlier count is kept across recompositions.
    val frameCount = remember(avatarFramesVersion) { AvatarFrameCache.installedCount }
    // The installed frame count is what goes in as avatarFrameId.
    showProfileCard(userName, userEmail, displayUsername, avatarUrl, frameCount, onOpenProfile)
    Spacer(modifier = Modifier.height(14.dp))
    // Groups are separated by 14 dp spacers, and dividers sit only between rows, never after the
    // last one.
    SettingsGroup {
    // A positive linked id shows "@" plus the display username as trailing text. A value of 0,
    // which includes every non-positive channelId, shows the fixed label instead.
    SettingsRow(title = "\u041a\u0430\u043d\u0430\u043b", trailing = if (linkedChannelId > 0) "@$displayUsername" else "\u0441\u043e\u0437\u0434\u0430\u0442\u044c", onClick = onOpenChannel)
    SettingsDivider()
    SettingsRow(title = "Блокировка пользователей", onClick = onOpenBlocked)
    SettingsDivider()
    SettingsRow(title = "Активные сеансы", onClick = onOpenSessions)
    }
    Spacer(modifier = Modifier.height(14.dp))
    SettingsGroup {
    SettingsRow(title = "Код-пароль", onClick = onOpenPasscode)
    SettingsDivider()
    SettingsRow(title = "Бизнес-режим", onClick = onOpenBusiness)
    SettingsDivider()
    SettingsRow(title = "Тема", onClick = onThemeClick)
    SettingsDivider()
    SettingsRow(title = "QR-код профиля", onClick = onQrClick)
    SettingsDivider()
    SettingsRow(title = "Рамки аватарки", onClick = onOpenAvatarFrames)
    SettingsDivider()
    // This row and the top-up row are the only rows in the group with custom colouring: a gold
    // accent here and the gradient brush on the title below.
    SettingsRow(title = "Twin Premium", trailing = "от 299 ₽", accentColor = accentGold, onClick = onOpenPremium)
    SettingsDivider()
    SettingsRow(title = "Промокод", onClick = onOpenPromo)
    SettingsDivider()
    SettingsRow(title = "Пополнение твинов", titleBrush = cardGradient, onClick = onOpenTopUp)
    }
    Spacer(modifier = Modifier.height(14.dp))
    SettingsGroup {
    SettingsRow(title = "Устройства", onClick = onOpenDevices)
    }
    Spacer(modifier = Modifier.height(14.dp))
    SettingsGroup {
    SettingsRow(title = "\u041a\u043e\u043d\u0444\u0438\u0434\u0435\u043d\u0446\u0438\u0430\u043b\u044c\u043d\u043e\u0441\u0442\u044c", onClick = onOpenPrivacy)
    SettingsDivider()
    SettingsRow(title = "Уведомления", onClick = onOpenNotifications)
    SettingsDivider()
    SettingsRow(title = "Данные и память", onClick = onOpenDataStorage)
    SettingsDivider()
    SettingsRow(title = "Настройки чатов", onClick = onOpenChatSettings)
    SettingsDivider()
    SettingsRow(title = "Папки", onClick = onOpenFolders)
    SettingsDivider()
    // This row and the appearance row show the caller's current values as trailing text. language
    // has a default, but themeLabel must be supplied.
    SettingsRow(title = "\u042f\u0437\u044b\u043a", trailing = language, onClick = onOpenLanguage)
    SettingsDivider()
    SettingsRow(title = "Оформление", trailing = themeLabel, onClick = onOpenAppearance)
    SettingsDivider()
    SettingsRow(title = "Стикеры", onClick = onOpenStickers)
    SettingsDivider()
    SettingsRow(title = "Документы", onClick = onOpenDocuments)
    SettingsDivider()
    SettingsRow(title = "О приложении", onClick = onOpenAbout)
    }
    Spacer(modifier = Modifier.height(14.dp))
    SettingsGroup {
    // This is the only row passed destructive = true, and it sits alone in the final group.
    SettingsRow(title = "\u0412\u044b\u0439\u0442\u0438 \u0438\u0437 \u0430\u043a\u043a\u0430\u0443\u043d\u0442\u0430", destructive = true, onClick = onLogout)
    }
    // Extra space below the last group, added on top of the bottom bar inset.
    Spacer(modifier = Modifier.height(24.dp))
    }
}
