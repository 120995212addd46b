/*
 * Shows a confirmation with three tappable text rows, and isChannel picks between channel and
 * group wording on every line. Every row sets the caller's confirmState to false, so any tap
 * closes the sheet. Transferring sets transferState to true, deleting calls onLeaveClick, and
 * cancelling changes nothing else.
 */
package app.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.TgSecondary
import app.ui.theme.TgText

// Bottom sheet content asking whether to delete a group or channel
@Composable
private fun ColumnScope.DeleteGroupConfirmSheet(
    isChannel: Boolean,
    name: String,
    onLeaveClick: () -> Unit,
    confirmState: MutableState<Boolean>,
    transferState: MutableState<Boolean>,
) {
        // The column centres each child horizontally, but the action rows still span the full
        // width, so each one is tappable across the whole row.
        Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp)
                        .padding(top = 8.dp, bottom = 28.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The heading embeds the given name as passed, wrapped in «» quotes.
                    Text(
                        text = if (isChannel) {
                            "Вы точно хотите удалить канал «$name»?"
                        } else {
                            "Вы точно хотите удалить группу «$name»?"
                        },
                        color = TgText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                        lineHeight = 22.sp,
                        modifier = Modifier.padding(horizontal = 4.dp),
                    )
                    // Spacers of 10dp and 24dp separate the heading, the explanation and the block
                    // of actions.
                    Spacer(modifier = Modifier.height(10.dp))
                    // The explanation uses TgSecondary with no extra weight, so it reads as
                    // subordinate to the heading.
                    Text(
                        text = if (isChannel) {
                            "Передайте права владельца, чтобы подписчики могли продолжить читать канал"
                        } else {
                            "Передайте права владельца, чтобы остальные участники могли продолжить общение"
                        },
                        color = TgSecondary,
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = 19.sp,
                        modifier = Modifier.padding(horizontal = 4.dp),
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    // This is the transfer action. Because clickable comes before padding in the
                    // modifier chain, the 14dp vertical padding lies inside the tap area, and the
                    // same holds for the rows below.
                    Text(
                        text = if (isChannel) "Передать права и отписаться" else "Передать права и выйти",
                        color = Color(0xFFE53935),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The handler only flips two flags: it closes this sheet and
                                // raises transferState. Whatever follows depends on the caller
                                // reading that flag.
                                confirmState.value = false
                                transferState.value = true
                            }
                            .padding(vertical = 14.dp),
                    )
                    // This is the delete action. The sheet is closed first, so onLeaveClick runs
                    // with confirmState already false.
                    Text(
                        text = if (isChannel) "Удалить канал у всех" else "Удалить группу у всех",
                        color = Color(0xFFE53935),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                confirmState.value = false
                                onLeaveClick()
                            }
                            .padding(vertical = 14.dp),
                    )
                    // Cancel only closes the sheet and leaves transferState untouched.
                    Text(
                        text = "Отменить",
                        color = TgText,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { confirmState.value = false }
                            .padding(vertical = 14.dp),
                    )
                }
}
