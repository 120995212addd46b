package app.ui.gifts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.theme.Brand

/** A gift button's content while its request runs (GiftsButtonLambdas.LoadingLambda): a small spinner. */
object LoadingSpinnerLambda : (RowScope, Composer, Int) -> Unit by (@Composable { s: RowScope -> LoadingSpinnerLambda(s) }).unchecked() {
    @JvmName("spinner")
    @Composable
    operator fun invoke(scope: RowScope) {
        CircularProgressIndicator(Modifier.size(18.dp), color = Brand, strokeWidth = 2.dp)
    }
}

/** This value as [T] unchecked: a ComposableLambda as a button's Function3 (a Kotlin cast to a function type checks its arity, 2 there). */
@Suppress("UNCHECKED_CAST")
internal fun <T> Any.unchecked(): T = this as T
