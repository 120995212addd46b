/*
 * When the class loads, registers a Reaction built from a six-slot Slots with the DeleteAction
 * registry, keyed by the default Handle from StreamUtils.
 */
package app.setup;

import app.actions.ConfirmDeleteAction;
import app.actions.DeleteAction;
import app.actions.Reaction;
import app.handles.Handle;
import app.handles.StreamUtils;
import app.slots.Slots;

public abstract class DefaultsHolder {
    public static volatile ConfirmDeleteAction defaults;

    static {
        DeleteAction deleteAction = DeleteAction.INSTANCE;
        Handle target = StreamUtils.defaultHandle();
        Slots callback = new Slots(6);
        // Throws NullPointerException here if DeleteAction.INSTANCE is null, before any
        // registration.
        deleteAction.getClass();
        Reaction reaction = new Reaction(callback, 0);
        deleteAction.registry.register(target, reaction);
    }
}
