/*
 * Either reports an id and a string through a callback (branch 0), or stores an id in one state
 * and clears a boolean flag in another (branch 1). The constructor used fixes both the branch and
 * what target and flag hold.
 */
package app.ui.gifts;

import app.core.UnitValue;
import app.ui.stories.StoryEditorScreenKt;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class GiftStateReset implements Function0 {
    public final int branch;
    public final Object flag;
    public final int id;
    public final Object target;

    /**
     * Branch 1: target receives the boxed id, and flag is the boolean state that gets set to
     * false.
     */
    public GiftStateReset(int i, MutableState mutableState, MutableState mutableState2) {
        this.branch = 1;
        this.id = i;
        this.target = mutableState;
        this.flag = mutableState2;
    }

    /**
     * Branch 0: target is the callback, and flag holds the string sent along with the id.
     */
    public GiftStateReset(String str, kotlin.jvm.functions.Function2 function, int i) {
        this.branch = 0;
        this.target = function;
        this.id = i;
        this.flag = str;
    }

    @Override
    public final Object invoke() {
        UnitValue unitValue = UnitValue.INSTANCE;
        Object obj = this.flag;
        Object obj2 = this.target;
        int i = this.id;
        switch (this.branch) {
            case 0:
                ((kotlin.jvm.functions.Function2) obj2).invoke(Integer.valueOf(i), (String) obj);
                return unitValue;
            default:
                float f = StoryEditorScreenKt.paddingLarge;
                ((MutableState) obj2).setValue(Integer.valueOf(i));
                ((MutableState) obj).setValue(Boolean.FALSE);
                return unitValue;
        }
    }
}
