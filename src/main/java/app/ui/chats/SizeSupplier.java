/*
 * Supplies the current size of the captured list, boxed as an Integer. The list is read on each
 * call, so later changes to it show up. Both id branches return the same value.
 */
package app.ui.chats;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class SizeSupplier implements Function0 {
    public final int $r8$classId;
    public final List $stories;

    public SizeSupplier(List list, int i) {
        this.$r8$classId = i;
        this.$stories = list;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                return Integer.valueOf(this.$stories.size());
            default:
                return Integer.valueOf(this.$stories.size());
        }
    }
}
