/*
 * One Function2 that replays either ProfileScreenKt.editFieldCard or
 * VoiceMessageUi.TelegramVoiceRecordBar with a Composer; the constructor used fixes which one. The
 * two constructors store into the same fields with different types, so what each field means
 * depends on variant, and invoke casts each field back to the type its constructor stored. A
 * mismatched cast when adding a field would only throw ClassCastException at composition time.
 */
package app.ui.profile;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import app.ui.chat.VoiceMessageUi;

public final class ComposeBarLambda implements kotlin.jvm.functions.Function2 {
    // 0 renders the edit field card, 1 the voice record bar
    public final int variant;
    public final long middle;
    public final boolean active;
    public final boolean onEdit;
    public final boolean backgroundColor;
    public final float shapeSize;
    public final Object shape;
    public final kotlin.jvm.functions.Function0 onDone;
    public final Object onSave;
    public final kotlin.Function onCancel;
    public final Object modifier;
    public final int endIndex;
    public final int selected;

    /**
     * Voice bar form: shape holds the List, onSave and onCancel hold the second and third
     * callbacks, and modifier holds a real Modifier.
     */
    public ComposeBarLambda(long j, boolean z, boolean z2, boolean z3, float f, List list, kotlin.jvm.functions.Function0 actionCallback, kotlin.jvm.functions.Function0 actionCallback2, kotlin.jvm.functions.Function0 actionCallback3, Modifier modifier, int i, int i2) {
        this.variant = 1;
        this.middle = j;
        this.active = z;
        this.onEdit = z2;
        this.backgroundColor = z3;
        this.shapeSize = f;
        this.shape = list;
        this.onDone = actionCallback;
        this.onSave = actionCallback2;
        this.onCancel = actionCallback3;
        this.modifier = modifier;
        this.endIndex = i;
        this.selected = i2;
    }

    /**
     * Edit field form: shape and onSave hold the two Strings, onCancel holds the Function1 value
     * callback, and modifier holds the RoundedCornerShape.
     */
    public ComposeBarLambda(String str, kotlin.jvm.functions.Function1 valueCallback, boolean inv, String str2, long j, float f, RoundedCornerShape cornerShape, boolean z, kotlin.jvm.functions.Function0 actionCallback, boolean z2, int i, int i2) {
        this.variant = 0;
        this.shape = str;
        this.onCancel = valueCallback;
        this.active = inv;
        this.onSave = str2;
        this.middle = j;
        this.shapeSize = f;
        this.modifier = cornerShape;
        this.onEdit = z;
        this.onDone = actionCallback;
        this.backgroundColor = z2;
        this.endIndex = i;
        this.selected = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        switch (this.variant) {
            case 0:
                ((Integer) obj2).getClass();
                // Here endIndex goes through unchanged. The voice branch below first ORs 1 into it
                // and passes it through updateChangedFlags.
                ProfileScreenKt.editFieldCard((String) this.shape, (kotlin.jvm.functions.Function1) this.onCancel, this.active, (String) this.onSave, this.middle, this.shapeSize, (RoundedCornerShape) this.modifier, this.onEdit, this.onDone, this.backgroundColor, composer, this.endIndex, this.selected);
                return kotlin.Unit.INSTANCE;
            default:
                ((Integer) obj2).intValue();
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.endIndex | 1);
                VoiceMessageUi.TelegramVoiceRecordBar(this.middle, this.active, this.onEdit, this.backgroundColor, this.shapeSize, (List) this.shape, this.onDone, (kotlin.jvm.functions.Function0) this.onSave, (kotlin.jvm.functions.Function0) this.onCancel, (Modifier) this.modifier, composer, updateChangedFlags2, this.selected);
                return kotlin.Unit.INSTANCE;
        }
    }
}
