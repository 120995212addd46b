/*
 * Passes one stored string to one of nine text composables, chosen by kind, when invoked with a
 * Composer. Only kind 0 hands over a changed mask processed by updateChangedFlags, and it takes
 * the text first. Kinds 1 to 7 and the default branch pass the composer first, then the raw stored
 * mask, then the text. No defaults mask is stored or passed.
 */
package app.ui.components;

import app.ui.contacts.ContactsScreenKt;

import app.ui.gifts.GiftMarketplaceUi;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.compose.AppearanceScreenKt;

import app.ui.settings.AboutAppScreenKt;

import app.ui.calls.CallOverlayKt;

import app.ui.chat.ChatComposables;

import app.ui.chat.EmojiPickerKt;

public final class ScreenTitleContent implements Function2 {

    // Selects the composable that invoke() calls with the text.
    public final int kind;

    public final String text;

    public final int changedFlags;

    public ScreenTitleContent(String text, int changedFlags, int kind) {
        this.kind = kind;
        this.text = text;
        this.changedFlags = changedFlags;
    }

    @Override()
    public final Object invoke(Object p0, Object p1) {
        Composer $composer = (Composer)p0;
        ((Integer)p1).intValue();
        // Read once so that every branch passes the same value.
        String it = this.text;
        switch (kind) {
            case 0: {
                // Kind 0 sets bit 0 of changedFlags and normalizes it before ScreenTitle sees it.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                AvatarBubbleKt.ScreenTitle(it, $composer, updatedFlags);
                break;
            }
            case 1: {
                // These helpers take the composer, the unmodified changed mask and the text, in
                // that order.
                ContactsScreenKt.callSectionHeader($composer, this.changedFlags, it);
                break;
            }
            case 2: {
                GiftMarketplaceUi.showPremiumGiftSectionPlaceholder($composer, this.changedFlags, it);
                break;
            }
            case 3: {
                AboutAppScreenKt.showAboutHeroCard($composer, this.changedFlags, it);
                break;
            }
            case 4: {
                AppearanceScreenKt.showSectionLabel($composer, this.changedFlags, it);
                break;
            }
            case 5: {
                CallOverlayKt.updateCallBackdrop($composer, this.changedFlags, it);
                break;
            }
            case 6: {
                ChatComposables.showTextLabel($composer, this.changedFlags, it);
                break;
            }
            case 7: {
                ChatComposables.showTextCaption($composer, this.changedFlags, it);
                break;
            }
            // Any kind outside 0 to 7, negative values included, ends up here and calls
            // EmojiPickerKt.showSectionTitle.
            default: {
                EmojiPickerKt.showSectionTitle($composer, this.changedFlags, it);
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
