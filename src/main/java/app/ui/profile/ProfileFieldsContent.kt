/*
 * Lays out four profile rows (name, username, email and phone) separated by dividers, each drawn
 * by showReadOnlyProfileField. Name, username and phone write edits straight back into the
 * caller's MutableState objects. Email is passed as plain text, with enabled set to false and a
 * no-op change handler. When nameLockedState is true, the name row is disabled and a note beneath
 * it explains why.
 */
package app.ui.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AlternateEmail
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.SettingsDivider
import app.ui.theme.TgSecondary

@Composable
private fun ProfileFieldsContent(
    nameState: MutableState<String>,
    usernameState: MutableState<String>,
    emailText: String,
    phoneState: MutableState<String>,
    nameLockedState: MutableState<Boolean>,
) {
    showReadOnlyProfileField(
        icon = Icons.Filled.Person,
        label = "Имя",
        value = nameState.value,
        hint = "Как вас зовут",
        enabled = !nameLockedState.value,
        onChange = { nameState.value = it },
    )
    // The note appears only while the name is locked, and its 54dp start inset is a fixed value
    // rather than measured from the row.
    if (nameLockedState.value) {
        Text(
            text = "Имя подтверждено и недоступно для смены",
            color = TgSecondary,
            fontSize = 12.sp,
            modifier = Modifier.padding(start = 54.dp, end = 16.dp, bottom = 10.dp),
        )
    }
    SettingsDivider()
    // Username and phone omit enabled, so they take showReadOnlyProfileField's default. The @
    // prefix is passed separately from the stored value.
    showReadOnlyProfileField(
        icon = Icons.Filled.AlternateEmail,
        label = "Username",
        value = usernameState.value,
        hint = "nickname",
        prefix = "@",
        onChange = { usernameState.value = it },
    )
    SettingsDivider()
    showReadOnlyProfileField(
        icon = Icons.Filled.Email,
        label = "Email",
        value = emailText,
        hint = "",
        enabled = false,
        onChange = {},
    )
    SettingsDivider()
    showReadOnlyProfileField(
        icon = Icons.Filled.Phone,
        label = "Телефон",
        value = phoneState.value,
        hint = "Добавить номер",
        onChange = { phoneState.value = it },
    )
}
