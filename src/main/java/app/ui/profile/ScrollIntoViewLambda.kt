/*
 * Waits 280 ms and then asks the requester to bring its target into view.
 */
package app.ui.profile

import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

public class ScrollIntoViewLambda(private val sheetState: BringIntoViewRequester) {
    public suspend operator fun invoke() {
        delay(280L)
        sheetState.bringIntoView()
    }
}
