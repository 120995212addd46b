/*
 * Shared no-op action: invoking the singleton does nothing and returns UnitValue.INSTANCE.
 */
package app.ui.chats;

import app.core.UnitValue;

import kotlin.jvm.functions.Function0;

public final class EmptyUnitAction implements Function0 {
    public static final EmptyUnitAction INSTANCE = new EmptyUnitAction();

    @Override
    public final Object invoke() {
        return UnitValue.INSTANCE;
    }
}
