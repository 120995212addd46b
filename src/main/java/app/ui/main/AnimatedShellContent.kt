/*
 * Builds the content lambda for an animated shell screen. On each composition it reads the
 * selected and focused indexes, remembers one ShellSelectionHandler over seventeen states and the
 * selected index, and hands the items, indexes, titles and that handler to
 * floatingBottomBarDefault. Because both int states are read inside the lambda, the content
 * recomposes when either of them changes.
 */
package app.ui.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.api.ChatSummary

/**
 * The seventeen states are passed on to ShellSelectionHandler by position, so their order here
 * must match its parameter order; items, fixedIndex, title and subtitle go only to the bar.
 */
fun animatedShellContent(
    items: List<ChatSummary>,
    fixedIndex: Int,
    title: String,
    subtitle: String,
    firstState: MutableState<*>,
    secondState: MutableState<*>,
    thirdState: MutableState<*>,
    fourthState: MutableState<*>,
    fifthState: MutableState<*>,
    sixthState: MutableState<*>,
    seventhState: MutableState<*>,
    eighthState: MutableState<*>,
    ninthState: MutableState<*>,
    tenthState: MutableState<*>,
    eleventhState: MutableState<*>,
    twelfthState: MutableState<*>,
    thirteenthState: MutableState<*>,
    fourteenthState: MutableState<*>,
    fifteenthState: MutableState<*>,
    sixteenthState: MutableState<*>,
    seventeenthState: MutableState<*>,
    selectedIndex: MutableIntState,
    focusedIndex: MutableIntState,
): @Composable AnimatedVisibilityScope.() -> Unit = {
    val selected = selectedIndex.intValue
    val focused = focusedIndex.intValue
    // The handler is rebuilt only when one of the captured states changes
    val onSelect = remember(
        firstState,
        secondState,
        thirdState,
        fourthState,
        fifthState,
        sixthState,
        seventhState,
        eighthState,
        ninthState,
        tenthState,
        eleventhState,
        twelfthState,
        thirteenthState,
        fourteenthState,
        fifteenthState,
        sixteenthState,
        seventeenthState,
        selectedIndex
    ) {
        // focusedIndex is not a key, so a focus change reuses the same handler.
        ShellSelectionHandler(
            firstState,
            secondState,
            thirdState,
            fourthState,
            fifthState,
            sixthState,
            seventhState,
            eighthState,
            ninthState,
            tenthState,
            eleventhState,
            twelfthState,
            thirteenthState,
            fourteenthState,
            fifteenthState,
            sixteenthState,
            seventeenthState,
            selectedIndex
        )
    }
    floatingBottomBarDefault(
        items,
        selected,
        fixedIndex,
        focused,
        title,
        subtitle,
        onSelect
    )
}
