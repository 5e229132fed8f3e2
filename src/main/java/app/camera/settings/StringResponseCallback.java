/*
 * Handles the reply to a string-returning request made from TariffsFragment. The action button is
 * restyled to its disabled look first, whatever the outcome. Success shows a confirmation message.
 * Failure shows the reply text as the title of a themed alert dialog, whose button dismisses it.
 * The dialog is built only while the fragment is added, because requireActivity throws otherwise.
 */
package app.camera.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.api.RestState;

import app.analytics.Tracker;

public final class StringResponseCallback implements MobileRetrofitService.OnMobileRestHandler.OnStringCallback {
    public final TariffsFragment fragment;

    public StringResponseCallback(TariffsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCallback(@NotNull RestState state, @NotNull String resp) {
        TariffsFragment tariffsFragment = this.fragment;
        tariffsFragment.styleActionButton();
        if (state == RestState.SUCCESS) {
            tariffsFragment.showMessage(tariffsFragment.getStringSafe(2131952466));
            Tracker.getInstance();
        } else {
            if (tariffsFragment.isAdded()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(tariffsFragment.requireActivity(), 2132017458);
                View titleView = View.inflate(tariffsFragment.requireActivity(), 2131558530, null);
                builder.setCustomTitle(titleView);
                TextView titleText = titleView.findViewById(R.id.tv_title);
                titleText.setText(resp);
                AlertDialog alertDialog = builder.create();
                TextView okButton = titleView.findViewById(R.id.pos_btn);
                // The button is bound after create() so DismissClickListener (code 3) can hold the
                // built dialog.
                okButton.setOnClickListener(new DismissClickListener(alertDialog, 3));
                alertDialog.show();
            }
            Tracker.getInstance();
        }
    }
}
