/*
 * Holds one of two zero-argument actions, chosen by which constructor builds it. Variant 0 stores
 * a picked color in one state and, if the draw tool is Eraser, switches it back to Pen. Variant 1
 * finds the dialog window that hosts a view and applies a navigation bar color and a light or dark
 * icon style to that window.
 */
package app.ui.stories;

public final class NavBarColorAction implements kotlin.jvm.functions.Function0 {
    /**
     * This is 0 from the color/state constructor and 1 from the view constructor. Any value other
     * than 0 takes the window branch.
     */
    public final int variant;
    public final long color;
    /**
     * Typed as Object because it holds a MutableState in variant 0 and a View in variant 1. invoke
     * casts it by variant, so it must stay paired with the constructor that set it.
     */
    public final Object target;
    /**
     * Holds the tool MutableState in variant 0 and ThemeColors in variant 1, and is cast the same
     * way.
     */
    public final Object secondary;

    public NavBarColorAction(long j, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2) {
        this.variant = 0;
        this.color = j;
        this.target = mutableState;
        this.secondary = mutableState2;
    }

    public NavBarColorAction(android.view.View view, long j, app.ui.theme.ThemeColors themeColors) {
        this.variant = 1;
        this.target = view;
        this.color = j;
        this.secondary = themeColors;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Object obj = app.core.UnitValue.INSTANCE;
        final long j = this.color;
        switch (this.variant) {
            case 0:
                float paddingLarge = app.ui.stories.StoryEditorScreenKt.paddingLarge;
                ((androidx.compose.runtime.MutableState) this.target).setValue(Long.valueOf(j));
                androidx.compose.runtime.MutableState mutableState = (androidx.compose.runtime.MutableState) this.secondary;
                // Picking a color while erasing switches the tool to Pen. Pen and any other tool
                // are left as they are.
                if (((DrawTool) mutableState.getValue()) == DrawTool.Eraser) {
                    mutableState.setValue(DrawTool.Pen);
                }
                return obj;
            default:
                // Find the window of the nearest enclosing dialog.
                android.view.Window window = null;
                // Walks up the ViewParent chain and stops at the first DialogWindowProvider. If
                // none is found, window stays null and nothing is changed.
                for (android.view.ViewParent parent = ((android.view.View) this.target).getParent(); parent != null; parent = parent.getParent()) {
                    if (parent instanceof androidx.compose.ui.window.DialogWindowProvider) {
                        window = ((androidx.compose.ui.window.DialogWindowProvider) parent).getWindow_2();
                        break;
                    }
                }
                if (window != null) {
                    // Lets content draw behind the system bars before the bar color is applied.
                    app.window.WindowUtils.setDecorFitsSystemWindows(window, false);
                    // The Compose color packed in the long is converted to an ARGB int for the
                    // platform call.
                    window.setNavigationBarColor(androidx.compose.ui.graphics.ColorKt.toArgb_8_81llA(j));
                    final android.view.View decorView = window.getDecorView();
                    if (android.os.Build.VERSION.SDK_INT >= 30) {
                        new androidx.core.view.SoftwareKeyboardControllerCompat.Impl30(decorView).b = decorView;
                    }
                    // The insets controller is picked by SDK level (35 and up, 30 and up,
                    // otherwise 26). Dark navigation icons are requested only when the theme is
                    // not dark.
                    int sdkInt = android.os.Build.VERSION.SDK_INT;
                    (sdkInt >= 35 ? new androidx.core.view.WindowInsetsControllerCompat.Impl35(window)
                            : sdkInt >= 30 ? new androidx.core.view.WindowInsetsControllerCompat.Impl30(window) : new androidx.core.view.WindowInsetsControllerCompat.Impl26(window))
                            .setAppearanceLightNavigationBars(!((app.ui.theme.ThemeColors) this.secondary).isDark);
                }
                return obj;
        }
    }
}
