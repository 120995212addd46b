/*
 * Builds a poll in a bottom sheet from remembered state: the question, an answer list that starts
 * with two empty entries, and two switches. Each recomposition recomputes the trimmed non-empty
 * answers and whether the create button is enabled. Answer fields write back into the state list
 * by index, and the add button appends empty entries up to a cap. On tap, onCreate receives the
 * trimmed question, a copy of the filled answers and both switch values.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package app.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Caps answer entries, not filled answers: the add button disappears once the list holds this many
 * entries, blank ones included.
 */
private const val MAX_POLL_OPTIONS = 10

/**
 * Sheet that builds a poll: a question, 2 to 10 non-blank answers and two settings. onCreate gets
 * the trimmed result; it is enabled only when the question and at least two answers are filled.
 */
@Composable
fun CreatePollSheet(onDismiss: () -> Unit, onCreate: (CreatePollResult) -> Unit) {
    val question = remember { mutableStateOf("") }
    // Two empty entries show two answer fields at once; entries are only appended, never removed,
    // so blank ones stay in the list.
    val options = remember { mutableStateListOf("", "") }
    val allowVoteCancel = remember { mutableStateOf(true) }
    val allowMultiple = remember { mutableStateOf(false) }
    // Blank entries are dropped and the rest trimmed, so entries ["Yes", "  ", "No "] give ["Yes",
    // "No"], which is enough for ready.
    val filled = options.map { it.trim() }.filter { it.isNotEmpty() }
    // isNotBlank matches the trim applied on submit, so a question of only spaces never enables
    // the button.
    val ready = question.value.isNotBlank() && filled.size >= 2
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(
            Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text("Новый опрос", fontWeight = FontWeight.SemiBold)
            pollField(question.value, { question.value = it }, "Вопрос", Color.Unspecified, true, 0.dp)
            // Each field writes back by its own index; indices stay valid because the list only
            // grows at its end.
            options.forEachIndexed { index, text ->
                pollOptionField(text, { options[index] = it }, true, index + 1)
            }
            // With ten entries the add button is hidden; at nine, one tap adds the tenth and the
            // button then disappears.
            if (options.size < MAX_POLL_OPTIONS) {
                TextButton(onClick = { options.add("") }) { Text("Добавить вариант") }
            }
            pollSettingRow("Можно отменить голос", allowVoteCancel.value) { allowVoteCancel.value = it }
            pollSettingRow("Несколько ответов", allowMultiple.value) { allowMultiple.value = it }
            // The question is trimmed only here, so the field keeps the user's untrimmed text;
            // ArrayList gives the result its own list, separate from the one computed in this
            // composition.
            Button(
                onClick = { onCreate(CreatePollResult(question.value.trim(), ArrayList(filled), allowVoteCancel.value, allowMultiple.value)) },
                enabled = ready,
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Создать") }
        }
    }
}

/** A text field of the poll sheet; textColor Unspecified keeps the theme colour. */
@JvmName("pollField")
@Composable
fun pollField(value: String, onValueChange: (String) -> Unit, label: String, textColor: Color, enabled: Boolean, topPadding: Dp) {
    // topPadding adds space above the field only; the sheet passes zero for all its fields.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        label = { Text(label, color = textColor) },
        enabled = enabled,
        modifier = Modifier.fillMaxWidth().padding(top = topPadding),
    )
}

/** Answer number [number] of the poll. */
@Composable
fun pollOptionField(value: String, onValueChange: (String) -> Unit, enabled: Boolean, number: Int) {
    // number is one-based, as the sheet passes index + 1.
    pollField(value, onValueChange, "Вариант $number", Color.Unspecified, enabled, 0.dp)
}

/**
 * weight(1f) gives the title all remaining width, pushing the switch to the row's end.
 */
@Composable
fun pollSettingRow(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(title, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}
