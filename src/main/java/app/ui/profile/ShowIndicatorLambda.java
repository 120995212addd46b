/*
 * Replays a divider composable with the captured float and two ints. It calls
 * ProfileScreenKt.editDivider when variant is 0 and GroupInfoScreenKt.infoCardDividerScoped for
 * any other value. The Integer argument is only null-checked through getClass; shape and size go
 * through unchanged as the trailing ints.
 */
package app.ui.profile;

import androidx.compose.runtime.Composer;

public final class ShowIndicatorLambda implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final float shapeSize;
    public final int shape;
    public final int size;

    public ShowIndicatorLambda(float shapeSize, int shape, int size, int variant) {
        this.variant = variant;
        this.shapeSize = shapeSize;
        this.shape = shape;
        this.size = size;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        switch (this.variant) {
            case 0:
                ProfileScreenKt.editDivider(this.shapeSize, composer, this.shape, this.size);
                return kotlin.Unit.INSTANCE;
            default:
                GroupInfoScreenKt.infoCardDividerScoped(this.shapeSize, composer, this.shape, this.size);
                return kotlin.Unit.INSTANCE;
        }
    }
}
