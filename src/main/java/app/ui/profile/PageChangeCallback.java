/*
 * Holds two unrelated handlers. Case 0 filters an incoming int the same way as
 * IndexChangeCallback. The other case copies an incoming float into a float state only while a
 * pager shows the page numbered $dragThresholdPx.
 */
package app.ui.profile;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.core.FileStateHolder;
import app.core.UnitValue;
import app.ui.chat.PhotoViewer;
import kotlin.jvm.functions.Function1;

/**
 * Int or float callback chosen by $switch. $pagerState is a kotlin.jvm.functions.Function1 for case 0 and a
 * PagerState otherwise; a mismatch fails on the cast.
 */
public final class PageChangeCallback implements Function1 {
    public final int $switch;
    /**
     * Case 0 compares the incoming int with this value; the other case compares the pager's
     * current page with it.
     */
    public final int $dragThresholdPx;
    public final Object $pagerState;
    public final MutableState $valueState;

    public PageChangeCallback(int i, Object obj, MutableState mutableState, int i2) {
        this.$switch = i2;
        this.$dragThresholdPx = i;
        this.$pagerState = obj;
        this.$valueState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.$switch) {
            case 0:
                int iIntValue = ((Number) obj).intValue();
                int i = this.$dragThresholdPx;
                // Only positive values that differ from the stored int pass. For stored 3, input 3
                // or 0 is dropped, while input 4 sets the MutableIntState to 0 and then forwards 4
                // to the Function1.
                if (iIntValue > 0 && iIntValue != i) {
                    ((MutableIntState) this.$valueState).setIntValue(0);
                    ((Function1) this.$pagerState).invoke(Integer.valueOf(iIntValue));
                }
                return UnitValue.INSTANCE;
            default:
                float fFloatValue = ((Number) obj).floatValue();
                // For a pager now on page 2, only a callback built with 2 records the value;
                // callbacks built for other pages ignore it.
                if (this.$dragThresholdPx == ((PagerState) this.$pagerState).getCurrentPage()) {
                    FileStateHolder fileStateHolder = PhotoViewer.httpClient;
                    ((MutableFloatState) this.$valueState).setFloatValue(fFloatValue);
                }
                return UnitValue.INSTANCE;
        }
    }
}
