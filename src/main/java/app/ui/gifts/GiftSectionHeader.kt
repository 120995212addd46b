/*
 * Draws the heading block of the gift grid: a title, then a description whose wording depends on
 * whether the user buys for themselves or sends to a named recipient, then a sideways-scrolling
 * row of category chips. The chips all read and write one shared selected-category state. A tap
 * stores the chip's key there, which recomposes the row so the highlight moves to that chip.
 */
package app.ui.gifts

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Each category pair is (key, label): the key is compared with and stored into selectedCategory,
 * while the label is only displayed. isBuy switches the top padding, title and description
 * together.
 */
internal class GiftSectionHeader(
    private val isBuy: Boolean,
    private val recipientName: String,
    private val categories: List<Pair<String, String>>,
    private val selectedCategory: MutableState<String?>
) {
    @Composable
    fun LazyGridItemScope.Content() {
                        // Buy mode uses 4.dp of top padding and send mode uses 18.dp.
                        Column(
                            modifier = Modifier.padding(top = if (isBuy) 4.dp else 18.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = if (isBuy) "Купить подарок" else "Отправить подарок",
                                color = Color.White,
                                fontSize = 24.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(modifier = Modifier.height(6.dp))
                            // In send mode the recipient's name is bold white inside a sentence
                            // otherwise drawn in secondaryTextColor, so the span style wraps only
                            // that append. Buy mode appends one unstyled sentence.
                            val str = buildAnnotatedString {
                                if (isBuy) {
                                    append("Подарок себе можно добавить в профиль или отложить. Редкий подарок можно превратить в коллекционный и затем подарить другому пользователю.")
                                } else {
                                    append("Дарите ")
                                    withStyle(SpanStyle(color = Color.White, fontWeight = FontWeight.Bold)) {
                                        append(recipientName)
                                    }
                                    append(" подарки, которые можно хранить в профиле или обменять на твины.")
                                }
                            }
                            Text(
                                text = str,
                                color = secondaryTextColor,
                                fontSize = 14.sp,
                                lineHeight = 19.sp
                            )
                            Spacer(modifier = Modifier.height(12.dp))
                            // Chips scroll sideways instead of wrapping, so any number of
                            // categories keeps the header one row high.
                            Row(
                                modifier = Modifier.horizontalScroll(rememberScrollState()),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.Top
                            ) {
                                for (category in categories) {
                                    val key = category.first
                                    val label = category.second
                                    // Selection is by key equality, so a null selection highlights
                                    // no chip and duplicate keys would highlight together. For
                                    // example, with keys a and b and selection b, chip b gets
                                    // white SemiBold text and chip a gets secondaryTextColor
                                    // Medium.
                                    val selected = selectedCategory.value == key
                                    val chipTextColor: Color = if (selected) Color.White else secondaryTextColor
                                    val fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Medium
                                    // Clip comes before background so the fill takes the 18.dp
                                    // rounded shape.
                                    val chipModifier = Modifier.clip(
                                        RoundedCornerShape(18.dp)
                                    ).background(Color(if (selected) 4281084974L else 4279637528L))
                                    // Clickable is applied before padding, so the whole padded
                                    // chip, not just its text, responds to taps.
                                    var chipTextModifier = chipModifier.clickable(onClick = PayStepUpdateLambda1(key, selectedCategory)).padding(horizontal = 14.dp, vertical = 8.dp)
                                    Text(
                                        text = label,
                                        modifier = chipTextModifier,
                                        color = chipTextColor,
                                        fontSize = 13.sp,
                                        fontWeight = fontWeight
                                    )
                                }
                            }
                            Spacer(modifier = Modifier.height(4.dp))
                        }
    }
}

/** A category chip's tap: [key] becomes the selected category. */
private class PayStepUpdateLambda1(private val key: String, private val selectedCategory: MutableState<String?>) : () -> Unit {
    /**
     * Writing the shared state recomposes every reader, this header included. Tapping the already
     * selected chip writes the same key, so a chip tap never clears the selection.
     */
    override fun invoke() {
        selectedCategory.value = key
    }
}
