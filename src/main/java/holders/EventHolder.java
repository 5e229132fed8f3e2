/*
 * Holds a tariff row's card and focus border, both found when the holder is built.
 */
package holders;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.settings.ExtraLimitAdapter;
import ru.sytator.mobile.sytator.R;

/**
 * One tariff row of the tariff list; the adapter fills the views it finds.
 */
public final class EventHolder extends RecyclerView.ViewHolder {
    public final View card, focusBorder;
    /**
     * The non-final fields below are not set here and start null until code outside this class
     * assigns them, so readers must expect null before the row is bound.
     */
    public ConstraintLayout container;
    public View divider;
    public CheckBox checkBox;
    public TextView tariffName, costText, limitView, descView;
    public RelativeLayout detailLayout;
    public RecyclerView optionList;
    public ExtraLimitAdapter adapter;

    public EventHolder(View itemView) {
        super(itemView);
        card = itemView.findViewById(R.id.tariff_card);
        focusBorder = itemView.findViewById(R.id.tariff_focus_border);
    }
}
