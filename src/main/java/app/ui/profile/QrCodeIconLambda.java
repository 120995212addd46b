/*
 * A stateless composable body, reached through INSTANCE, that draws the filled QR code icon in the
 * brand colour from ThemeKtKt. The Function2 invoke unboxes the flag number and calls the typed
 * invoke. The typed invoke skips when nothing changed and otherwise emits the Icon, wrapped in
 * trace start and end calls when tracing runs.
 */
package app.ui.profile;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.QrCode2Kt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.ui.theme.ThemeKtKt;

public final class QrCodeIconLambda implements kotlin.jvm.functions.Function2 {
    public static final QrCodeIconLambda INSTANCE = new QrCodeIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer composer, int i) {
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // Start and end are both guarded by the same isTraceInProgress check, so they stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1277034528, i, -1, "me.twin.app.ui.profile.ComposableSingletons$ProfileScreenKt.lambda-2.<anonymous> (ProfileScreen.kt:345)");
        }
        // Unlike the back icon, the tint here is read from getBrand() without the composer.
        IconKt.Icon_ww6aTOc(QrCode2Kt.getQrCode2(Icons.Filled.INSTANCE), "QR-код", null, ThemeKtKt.getBrand(), composer, 3120, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
