/*
 * Memberless abstract type held by the picker's selected-tab state.
 */
package app.ui.chat;

public abstract class PickerTab {
}
