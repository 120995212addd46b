/*
 * Draws three profile fields, bio, city and website, each with a filled Material icon (info,
 * location, language), its current text and a change handler, with SettingsDivider between them.
 * Each block repeats one pattern: read the state's String, remember a ChatAlbum handler bound to
 * that state, then call ProfileScreenKt.showReadOnlyProfileField with a label and a hint.
 */
package app.ui.profile;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.InfoKt;
import androidx.compose.material.icons.filled.LanguageKt;
import androidx.compose.material.icons.filled.LocationOnKt;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.ui.components.AvatarBubbleKt;

public final class ProfileInfoContent implements kotlin.jvm.functions.Function2 {
    public final MutableState $bio$delegate;
    public final MutableState $city$delegate;
    public final MutableState $website$delegate;

    @Override
    public final Object invoke(Object composer, Object changed) {
        invoke((Composer) composer, ((Number) changed).intValue());
        return kotlin.Unit.INSTANCE;
    }

    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    public final void invoke(Composer $composer, int $changed) {
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1241737957, $changed, -1, "me.twin.app.ui.profile.ProfileScreen.<anonymous>.<anonymous>.<anonymous> (ProfileScreen.kt:503)");
        }
        // One Icons.Filled instance supplies all three icons.
        Icons.Filled filled = Icons.Filled.INSTANCE;
        ImageVector info = InfoKt.getInfo(filled);
        MutableState bioState = this.$bio$delegate;
        // The stored value is cast to String, so a holder of another type throws
        // ClassCastException, while a null value is passed on as is.
        String displayValue = (String) bioState.getValue();
        $composer.startReplaceGroup(2003440466);
        // The check compares the state holder itself, so the handler is rebuilt only when a
        // different holder arrives or the slot is empty. Each field has its own remember group, so
        // the three handlers never share a slot.
        boolean changed = $composer.changed(bioState);
        Object rememberedValue = $composer.rememberedValue();
        if (changed || rememberedValue == Composer.Companion.getEmpty()) {
            // The three handlers differ only in the first argument (15, 16 or 17) and the state
            // holder they get.
            rememberedValue = new ChatAlbum(15, bioState);
            $composer.updateRememberedValue(rememberedValue);
        }
        kotlin.jvm.functions.Function1 onValueChange = (kotlin.jvm.functions.Function1) rememberedValue;
        $composer.endReplaceGroup();
        // The labels are "О себе" (about me), "Город" (city) and "Сайт" (website). The fourth
        // argument is the field's hint, and all three calls pass false as the fifth.
        ProfileScreenKt.showReadOnlyProfileField(info, "О себе", displayValue, "Напишите пару слов о себе", false, null, onValueChange, $composer, 199728, 80);
        AvatarBubbleKt.SettingsDivider($composer, 0);
        ImageVector locationOn = LocationOnKt.getLocationOn(filled);
        MutableState cityState = this.$city$delegate;
        String displayValue2 = (String) cityState.getValue();
        $composer.startReplaceGroup(2003453111);
        boolean changed2 = $composer.changed(cityState);
        Object rememberedValue2 = $composer.rememberedValue();
        if (changed2 || rememberedValue2 == Composer.Companion.getEmpty()) {
            rememberedValue2 = new ChatAlbum(16, cityState);
            $composer.updateRememberedValue(rememberedValue2);
        }
        kotlin.jvm.functions.Function1 onValueChange2 = (kotlin.jvm.functions.Function1) rememberedValue2;
        $composer.endReplaceGroup();
        // The city and website calls pass the same trailing flag values, while the bio call passes
        // different ones.
        ProfileScreenKt.showReadOnlyProfileField(locationOn, "Город", displayValue2, "Укажите город", false, null, onValueChange2, $composer, 3120, 112);
        AvatarBubbleKt.SettingsDivider($composer, 0);
        ImageVector language = LanguageKt.getLanguage(filled);
        MutableState websiteState = this.$website$delegate;
        String displayValue3 = (String) websiteState.getValue();
        $composer.startReplaceGroup(2003465952);
        boolean changed3 = $composer.changed(websiteState);
        Object rememberedValue3 = $composer.rememberedValue();
        if (changed3 || rememberedValue3 == Composer.Companion.getEmpty()) {
            rememberedValue3 = new ChatAlbum(17, websiteState);
            $composer.updateRememberedValue(rememberedValue3);
        }
        kotlin.jvm.functions.Function1 onValueChange3 = (kotlin.jvm.functions.Function1) rememberedValue3;
        $composer.endReplaceGroup();
        ProfileScreenKt.showReadOnlyProfileField(language, "Сайт", displayValue3, "https://example.com", false, null, onValueChange3, $composer, 3120, 112);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    public ProfileInfoContent(MutableState bio, MutableState city, MutableState website) {
        this.$bio$delegate = bio;
        this.$city$delegate = city;
        this.$website$delegate = website;
    }
}
