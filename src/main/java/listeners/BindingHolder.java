package listeners;

import java.util.List;

import callbacks.CallbackWrapper;
import holders.EventHolder;
import ru.sytator.mobile.sytator.api.pojo.TariffDetail;

/**
 * What a chosen extra-days option of a tariff row needs: the row, its options, the tariff list's
 * callback, the tariff and the option first offered.
 */
public final class BindingHolder {
    public final EventHolder holder;
    public final List options;
    public final CallbackWrapper callback;
    public final TariffDetail tariff;
    public final int initialIndex;
    public final int kind;

    public BindingHolder(EventHolder holder, List options, CallbackWrapper callback, TariffDetail tariff, int initialIndex, int kind) {
        this.holder = holder;
        this.options = options;
        this.callback = callback;
        this.tariff = tariff;
        this.initialIndex = initialIndex;
        this.kind = kind;
    }
}
