package app.ui.main;

import kotlin.NoWhenBranchMatchedException;

public abstract class Tab {
    // Indexed tabs carry their own index; the fixed tabs map to 10, 12 or 13.
    public final int tabIndex() {
        int index;
        if (this instanceof IndexedTab) {
            index = ((IndexedTab) this).index;
        } else if (equals(CancelAction.INSTANCE)) {
            index = 10;
        } else if (!equals(HeaderArgs.INSTANCE) && !equals(ProfileTab.INSTANCE) && !equals(ClearAction.INSTANCE)
                && !equals(EmojiImagesKt.INSTANCE) && !equals(LoadSupportInfoWork.INSTANCE)
                && !equals(ActionButtonKt.INSTANCE) && !equals(ItemLambda.INSTANCE)
                && !equals(CellRecomposeScope.INSTANCE) && !equals(SecondaryTab.INSTANCE)
                && !equals(ThemeHolder.INSTANCE) && !equals(GroupNameTextChangeAction.INSTANCE)
                && !equals(StoryIndexClickAction.INSTANCE) && !equals(AuxiliaryTab.INSTANCE)) {
            // A tab that matches none of the known singletons and is not a
            // NotificationCategoryPane throws kotlin.NoWhenBranchMatchedException. A new Tab subclass must be added to one of
            // these checks.
            if (!(this instanceof NotificationCategoryPane)) {
                throw new NoWhenBranchMatchedException();
            }
            index = 13;
        } else {
            index = 12;
        }
        return index;
    }
}
