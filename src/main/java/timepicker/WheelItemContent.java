/*
 * Supplies per-item composable content for wheel pickers. For the drawing kinds, items is a list
 * of numbers and the index picks one. For the forwarding kind, items is itself a four-argument
 * item lambda that receives the same scope, index and composer. Each body checks the change flags
 * first and lets the composer skip the item when its inputs are unchanged.
 */
package timepicker;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.ArrayList;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;
import pickerui.WheelPickers;
import theme.Colors;

public final class WheelItemContent implements Function4 {
    // 0, 1 and 2 draw a zero-padded wheel item; anything else forwards to the wrapped content
    public final int kind;
    /**
     * The type depends on kind: an ArrayList of numbers for kinds 0 to 2 and a Function4
     * otherwise. A mismatch fails the cast.
     */
    public final Object items;

    public WheelItemContent(int kind, Object items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        switch (this.kind) {
            case 0: {
                LazyItemScope scope = (LazyItemScope) obj;
                // The index comes from the wheel and must lie inside items, or ArrayList.get
                // throws.
                int index = ((Number) obj2).intValue();
                Composer composer = (Composer) obj3;
                int changed = ((Number) obj4).intValue();
                Intrinsics.checkNotNullParameter(scope, "$this$WheelView");
                // If the 0x30 bits are clear, the composer is asked whether index changed, and 32
                // or 16 is ORed in. The item is skipped only when that result masked with 0x91
                // equals 144 and the composer is skipping.
                if ((((changed & 0x30) == 0 ? changed | (composer.changed(index) ? 32 : 16) : changed) & 0x91) == 144
                        && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Modifier modifier = SizeKt.fillMaxWidth(Modifier.Companion, 1f);
                    ArrayList items = (ArrayList) this.items;
                    int value = ((Number) items.get(index)).intValue();
                    Object item = items.get(index);
                    // Values below 10 get a leading zero: 7 becomes "07", while 12 stays "12".
                    String text = value < 10 ? "0" + item : String.valueOf(((Number) item).intValue());
                    float fontSize = 20f;
                    WheelPickers.text(text, modifier, Colors.wheelText, fontSize, composer);
                }
                return Unit.INSTANCE;
            }
            // Same flag test, lookup and formatting as the first case.
            case 1: {
                LazyItemScope scope = (LazyItemScope) obj;
                int index = ((Number) obj2).intValue();
                Composer composer = (Composer) obj3;
                int changed = ((Number) obj4).intValue();
                Intrinsics.checkNotNullParameter(scope, "$this$WheelView");
                if ((((changed & 0x30) == 0 ? changed | (composer.changed(index) ? 32 : 16) : changed) & 0x91) == 144
                        && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Modifier modifier = SizeKt.fillMaxWidth(Modifier.Companion, 1f);
                    ArrayList items = (ArrayList) this.items;
                    int value = ((Number) items.get(index)).intValue();
                    Object item = items.get(index);
                    String text = value < 10 ? "0" + item : String.valueOf(((Number) item).intValue());
                    float fontSize = 20f;
                    WheelPickers.text(text, modifier, Colors.wheelText, fontSize, composer);
                }
                return Unit.INSTANCE;
            }
            // Same body again; only the kind that selects it differs.
            case 2: {
                LazyItemScope scope = (LazyItemScope) obj;
                int index = ((Number) obj2).intValue();
                Composer composer = (Composer) obj3;
                int changed = ((Number) obj4).intValue();
                Intrinsics.checkNotNullParameter(scope, "$this$WheelView");
                if ((((changed & 0x30) == 0 ? changed | (composer.changed(index) ? 32 : 16) : changed) & 0x91) == 144
                        && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Modifier modifier = SizeKt.fillMaxWidth(Modifier.Companion, 1f);
                    ArrayList items = (ArrayList) this.items;
                    int value = ((Number) items.get(index)).intValue();
                    Object item = items.get(index);
                    String text = value < 10 ? "0" + item : String.valueOf(((Number) item).intValue());
                    float fontSize = 20f;
                    WheelPickers.text(text, modifier, Colors.wheelText, fontSize, composer);
                }
                return Unit.INSTANCE;
            }
            default: {
                LazyItemScope scope = (LazyItemScope) obj;
                int index = ((Number) obj2).intValue();
                Composer composer = (Composer) obj3;
                int changed = ((Number) obj4).intValue();
                Intrinsics.checkNotNullParameter(scope, "$this$InfiniteWheelViewImpl");
                int dirty;
                // The 6 bits are filled in the same way as the index bits: 4 if the composer
                // reports that the scope changed, 2 if not.
                if ((changed & 6) == 0) {
                    dirty = (composer.changed(scope) ? 4 : 2) | changed;
                } else {
                    dirty = changed;
                }
                if ((changed & 0x30) == 0) {
                    dirty |= composer.changed(index) ? 32 : 16;
                }
                // Skipped only when the masked flags equal 146 and the composer is skipping;
                // otherwise the wrapped lambda runs.
                if ((dirty & 0x93) == 146 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    Integer boxedIndex = index;
                    // Only bits within 0x7e reach the wrapped lambda, which drops the lowest bit
                    // and everything from 0x80 up.
                    Integer contentChanged = dirty & 0x7e;
                    ((Function4) this.items).invoke(scope, boxedIndex, composer, contentChanged);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
