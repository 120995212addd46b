/*
 * Composable icon slot for the photo viewer. It shows a small spinner while loading is true and a
 * vertical more icon otherwise, both tinted with the theme's tgText colour. Reading loading inside
 * the body subscribes this lambda to that state, so changing it recomposes this slot and switches
 * between the two branches.
 */
package app.ui.chat;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MoreVertKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import app.ui.theme.ThemeColorsKt;

public final class LoadingOrMoreIcon
implements kotlin.jvm.functions.Function2 {
    public LoadingOrMoreIcon(MutableState loading) {
        this.loading = loading;
    }

    public final MutableState loading;

    @Override
    public final Object invoke(Object o, Object o1) {
        invoke((Composer) o, ((Number) o1).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int n) {
        if ((n & 0x3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1596493631, n, -1, "me.twin.app.ui.chat.PhotoViewerContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PhotoViewer.kt:215)");
            }
            if ((Boolean) this.loading.getValue()) {
                // Each branch uses its own replace group key, so Compose keeps the spinner and the
                // icon as separate slot groups and never reuses one's slots for the other.
                composer.startReplaceGroup(-1962991868);
                // The spinner is 22dp with a 2dp stroke, slightly smaller than the 24dp icon it
                // replaces.
                ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(22)), ThemeColorsKt.getTgText(composer, 0), Dp.constructor_impl(2), 0L, 0, composer, 390, 24);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1962710419);
                ImageVector moreVert = MoreVertKt.getMoreVert(Icons.Filled.INSTANCE);
                long tgText = ThemeColorsKt.getTgText(composer, 0);
                // The icon is 24dp, and the string literal is passed as its content description
                // for accessibility services.
                IconKt.Icon_ww6aTOc(moreVert, "\u0415\u0449\u0451", SizeKt.size_3ABfNKs(Modifier.Companion, Dp.constructor_impl(24)), tgText, composer, 432, 0);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
