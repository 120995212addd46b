/*
 * Builds the body of a bottom sheet with three choices for sending files: pick from the gallery,
 * open a file manager, or cancel. Each choice's callback is wrapped in a ClickAction together with
 * the shared dismissState and an integer. That object is then passed as onClick to
 * ChatButtons.SheetOptionButton. The buttons sit in a centered, full-width column under a title.
 */
package app.ui.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.contacts.ClickAction
import app.ui.theme.ThemeColors
import app.ui.theme.errorColor

class FileSendOptionsSheetContent(
    val colors: ThemeColors,
    val onPickGallery: () -> Unit,
    val onOpenFileManager: () -> Unit,
    val onCancel: () -> Unit,
    val dismissState: MutableState<Boolean>
) {
    @Composable
    fun Content() {
        // navigationBarsPadding keeps the last option clear of the system navigation bar; the 18
        // dp bottom padding and the trailing 8 dp spacer add further room below it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .navigationBarsPadding()
                .padding(bottom = 18.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = "Отправка файлов",
                modifier = Modifier.padding(top = 8.dp, bottom = 18.dp),
                color = colors.textColor,
                fontSize = 20.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )

            // remember keyed only on the callback reuses one ClickAction across recompositions and
            // rebuilds it when onPickGallery changes. A different dismissState passed later is not
            // picked up until the callback also changes.
            val galleryClick = remember(onPickGallery) { ClickAction(onPickGallery, dismissState, 20) }
            ChatButtons.SheetOptionButton(
                title = "Из галереи",
                textColor = colors.textColor,
                onClick = galleryClick
            )

            val fileManagerClick = remember(onOpenFileManager) { ClickAction(onOpenFileManager, dismissState, 21) }
            ChatButtons.SheetOptionButton(
                title = "Открыть файловый менеджер",
                textColor = colors.textColor,
                onClick = fileManagerClick
            )

            // The cancel option is drawn in errorColor instead of the theme text color, which sets
            // it apart from the two send options.
            val cancelClick = remember(onCancel) { ClickAction(onCancel, dismissState, 22) }
            ChatButtons.SheetOptionButton(
                title = "Отменить",
                textColor = errorColor,
                onClick = cancelClick
            )

            Spacer(Modifier.height(8.dp))
        }
    }
}
