/*
 * Keeps the label TextView of one extra-days option row, looked up by id once when the holder is
 * created.
 */
package holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.sytator.mobile.sytator.R;

/**
 * One extra-days option row of a tariff.
 */
public final class OptionHolder extends RecyclerView.ViewHolder {
    public final TextView label;

    public OptionHolder(View itemView) {
        super(itemView);
        label = itemView.findViewById(R.id.extra_limit_label);
    }
}
