package app.ui.main

// Callbacks that ignore all of their arguments.
internal val ignoreFlagsCallback: (Int, String, String, String?, Boolean, Boolean) -> Unit =
    { _, _, _, _, _, _ -> }

/**
 * The same no-op shape as above, with a different parameter order.
 */
internal val ignoreOptionCallback: (Int, String, String?, String, Int, Boolean) -> Unit =
    { _, _, _, _, _, _ -> }
