/*
 * One Function0 class holds many small Compose state actions, with kind choosing which write is
 * applied to the shared MutableState when invoke runs. Most kinds set a fixed value (true, false,
 * null, an AuthMode or BusinessScreen), some flip a Boolean, and one trims the last grapheme from
 * a text field.
 */
package app.ui.nav;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.TextRangeKt;
import androidx.compose.ui.text.input.TextFieldValue;

import app.core.UnitValue;
import kotlin.jvm.functions.Function0;
import app.ui.auth.AuthMode;
import app.ui.business.BusinessScreen;
import app.ui.chat.AttachGallerySheetKt;
import app.ui.chat.EmojiPickerKt;
import app.ui.chat.IconButtonComposable;

public final class StateSetter implements Function0 {
    /**
     * Chosen when the setter is created; values 0 to 28 have their own cases and any other value
     * clears the state to null.
     */
    public final int kind;
    /**
     * The one state each action writes; its value type must match the kind, or the casts in invoke
     * throw.
     */
    public final MutableState state;

    public StateSetter(int discriminator, MutableState mutableState) {
        this.kind = discriminator;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                MutableState s = this.state;
                // The write is done by NavStates.setVisibleFlag with false.
                NavStates.setVisibleFlag(s, false);
                break;
            }

            case 1: {
                MutableState s = this.state;
                // Flips a Boolean; a null value throws NullPointerException when unboxed. Kinds 2
                // and 3 do the same.
                Boolean current = (Boolean) s.getValue();
                s.setValue(!current);
                break;
            }

            case 2: {
                MutableState s = this.state;
                Boolean current = (Boolean) s.getValue();
                s.setValue(!current);
                break;
            }

            case 3: {
                MutableState s = this.state;
                Boolean current = (Boolean) s.getValue();
                s.setValue(!current);
                break;
            }

            case 4: {
                MutableState s = this.state;
                // Switches the state to AuthMode.Login whatever it held.
                AuthMode mode = AuthMode.Login;
                s.setValue(mode);
                break;
            }

            case 5: {
                MutableState s = this.state;
                // Kinds 5 to 8 all reset the screen to BusinessScreen.Hub.
                BusinessScreen businessScreen = BusinessScreen.Hub;
                s.setValue(businessScreen);
                break;
            }

            case 6: {
                MutableState s = this.state;
                BusinessScreen businessScreen = BusinessScreen.Hub;
                s.setValue(businessScreen);
                break;
            }

            case 7: {
                MutableState s = this.state;
                BusinessScreen businessScreen = BusinessScreen.Hub;
                s.setValue(businessScreen);
                break;
            }

            case 8: {
                MutableState s = this.state;
                BusinessScreen businessScreen = BusinessScreen.Hub;
                s.setValue(businessScreen);
                break;
            }

            case 9: {
                MutableState s = this.state;
                // Sets Boolean.TRUE whatever the state held.
                s.setValue(Boolean.TRUE);
                break;
            }

            case 10: {
                MutableState s = this.state;
                // The current value is read through AttachGallerySheetKt.isChecked, and its
                // negation is stored back.
                boolean isChecked = AttachGallerySheetKt.isChecked(s);
                boolean toggled = !isChecked;
                s.setValue(toggled);
                break;
            }

            case 11: {
                MutableState s = this.state;
                s.setValue(null);
                break;
            }

            case 12: {
                MutableState s = this.state;
                // EmojiPickerKt.dropLastGrapheme drops the last grapheme rather than the last
                // char, so an emoji built from several chars is removed as one unit.
                String text = EmojiPickerKt.dropLastGrapheme(((TextFieldValue) s.getValue()).getText());
                // Cursor is placed at the end of the shortened text
                s.setValue(new TextFieldValue(text, TextRangeKt.TextRange(text.length()), null, 4, null));
                break;
            }

            case 13: {
                MutableState s = this.state;
                s.setValue(null);
                break;
            }

            case 14: {
                MutableState s = this.state;
                // The literal true is autoboxed, so this matches a write of Boolean.TRUE; kind 16
                // does the same.
                s.setValue(true);
                break;
            }

            case 15: {
                MutableState s = this.state;
                s.setValue(Boolean.FALSE);
                break;
            }

            case 16: {
                MutableState s = this.state;
                s.setValue(true);
                break;
            }

            case 17: {
                MutableState s = this.state;
                s.setValue(Boolean.FALSE);
                break;
            }

            case 18: {
                MutableState s = this.state;
                s.setValue(null);
                break;
            }

            case 19: {
                MutableState s = this.state;
                s.setValue(null);
                break;
            }

            case 20: {
                MutableState s = this.state;
                s.setValue(null);
                break;
            }

            case 21: {
                MutableState s = this.state;
                s.setValue(null);
                break;
            }

            case 22: {
                MutableState s = this.state;
                // IconButtonComposable.setFlagState sets the flag; kind 24 calls it with false.
                IconButtonComposable.setFlagState(s, true);
                break;
            }

            case 23: {
                MutableState s = this.state;
                s.setValue(Boolean.FALSE);
                break;
            }

            case 24: {
                MutableState s = this.state;
                IconButtonComposable.setFlagState(s, false);
                break;
            }

            case 25: {
                MutableState s = this.state;
                s.setValue(null);
                break;
            }

            case 26: {
                MutableState s = this.state;
                s.setValue(Boolean.FALSE);
                break;
            }

            case 27: {
                MutableState s = this.state;
                s.setValue(Boolean.FALSE);
                break;
            }

            case 28: {
                MutableState s = this.state;
                s.setValue(Boolean.FALSE);
                break;
            }

            // Any kind outside 0 to 28, negative values included, clears the state.
            default: {
                MutableState s = this.state;
                s.setValue(null);
            }
        }
        // Every kind returns Unit, so callers get no sign of which branch ran.
        return UnitValue.INSTANCE;
    }
}
