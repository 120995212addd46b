/*
 * Restart lambda that redraws ContactsScreenKt.ContactsScreen with the arguments it was built with
 * when Compose recomposes that scope. It stores the list, API client, selection, maps, texts, mode
 * and seven callbacks, and passes them on unchanged. Only the change masks are adjusted on the way
 * through.
 */
package app.ui.contacts;

import java.util.List;
import java.util.Map;
import java.util.Set;

import app.api.ApiClient;
import app.core.UnitValue;

import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ContactsScreenCall implements Function2 {
    public final List contacts;
    public final ApiClient api;
    public final Set selectedIds;
    public final Map avatarColors;
    public final Map labels;
    public final String query;
    public final String title;
    public final String hint;
    public final int mode;
    public final Function1 onSelect;
    public final Function1 onOpen;
    public final Function1 onCall;
    public final Function0 onAdd;
    public final Function0 onRemove;
    public final Function0 onBlock;
    public final Function0 onClose;
    /**
     * changed and changed1 are the two change masks handed back to ContactsScreen, and defaults is
     * passed along with them.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    public ContactsScreenCall(List contacts, ApiClient api, Set selectedIds, Map avatarColors, Map labels, String query,
                String title, String hint, int mode, Function1 onSelect, Function1 onOpen, Function1 onCall,
                Function0 onAdd, Function0 onRemove, Function0 onBlock, Function0 onClose,
                int changed, int changed1, int defaults) {
        this.contacts = contacts;
        this.api = api;
        this.selectedIds = selectedIds;
        this.avatarColors = avatarColors;
        this.labels = labels;
        this.query = query;
        this.title = title;
        this.hint = hint;
        this.mode = mode;
        this.onSelect = onSelect;
        this.onOpen = onOpen;
        this.onCall = onCall;
        this.onAdd = onAdd;
        this.onRemove = onRemove;
        this.onBlock = onBlock;
        this.onClose = onClose;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Only the first mask gets the low bit set before updateChangedFlags. The second goes
        // through updateChangedFlags as it is, and defaults is not altered.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(changed1);
        ContactsScreenKt.ContactsScreen(contacts, api, selectedIds, avatarColors, labels, query, title, hint, mode, onSelect, onOpen, onCall, onAdd, onRemove, onBlock, onClose, composer, updateChangedFlags, updateChangedFlags1, defaults);
        return UnitValue.INSTANCE;
    }
}
