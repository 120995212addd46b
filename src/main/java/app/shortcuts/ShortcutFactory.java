package app.shortcuts;

import android.content.Context;
import java.util.LinkedHashSet;

public final class ShortcutFactory {
    /**
     * Any z.o_2 from the constructor is rethrown as P_2 built from the caught exception.
     */
    public static Y1.c0_2 create(Context context, Object config, LinkedHashSet selection) throws app.scanner.P_2 {
        try {
            return new Y1.c0_2(context, config, selection);
        } catch (z.o_2 e) {
            throw new app.scanner.P_2(e);
        }
    }
}
