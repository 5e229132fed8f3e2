/*
 * Click handler for the two camera tabs above the map. Mode 0 turns showAllCameras on, resets
 * emptyWarningShown and reloads through the activity. Any other mode turns it off, resets the zoom
 * and draws the stored camera list, fetching that list first if it is empty. Both branches then
 * give firstTab the active background and text colour and secondTab the inactive ones. The caller
 * must therefore pass the tab being selected as firstTab.
 */
package app.camera.settings;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import ru.sytator.mobile.sytator.ui.camera.settings.CamerasOnMapActivity;

import app.cameras.ui.CamerasRepository;

public final class MapTabClickListener implements View.OnClickListener {
    public final CamerasOnMapActivity activity;
    public final TextView firstTab;
    public final TextView secondTab;
    /**
     * 0 selects the show-all branch; every other value takes the default branch.
     */
    public final int mode;

    public MapTabClickListener(CamerasOnMapActivity activity,
                               TextView firstTab,
                               TextView secondTab,
                               int mode) {
        this.mode = mode;
        this.activity = activity;
        this.firstTab = firstTab;
        this.secondTab = secondTab;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                CamerasOnMapActivity activity = this.activity;
                activity.showAllCameras = true;
                activity.emptyWarningShown = false;
                activity.loadCameras();

                Drawable activeBackground = ContextCompat.getDrawable(
                        SYTATORApplication.instance,
                        2131230902
                );
                // Styling is the same in both branches; which tab looks selected depends only on
                // which view the caller passed as firstTab.
                firstTab.setBackground(activeBackground);
                firstTab.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, 2131100577));

                Drawable inactiveBackground = ContextCompat.getDrawable(
                        SYTATORApplication.instance,
                        2131230905
                );
                secondTab.setBackground(inactiveBackground);
                secondTab.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, 2131099688));
                break;
            }
            default: {
                CamerasOnMapActivity activity = this.activity;
                activity.showAllCameras = false;
                activity.resetMapZoom();
                // Reuses cameraInfos saved by an earlier onCamerasLoaded. An empty list triggers a
                // fresh load with the loading state on, and MapCallbacks.onCamerasLoaded draws
                // that result because showAllCameras is already false by then.
                if (!activity.cameraInfos.isEmpty()) {
                    activity.showCameras(activity.toPublicCameras(activity.cameraInfos));
                } else {
                    activity.setLoading(true);
                    CamerasRepository.getInstance().loadCameras(new MapCallbacks(activity));
                }

                Drawable activeBackground = ContextCompat.getDrawable(
                        SYTATORApplication.instance,
                        2131230902
                );
                firstTab.setBackground(activeBackground);
                firstTab.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, 2131100577));

                Drawable inactiveBackground = ContextCompat.getDrawable(
                        SYTATORApplication.instance,
                        2131230905
                );
                secondTab.setBackground(inactiveBackground);
                secondTab.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, 2131099688));
                break;
            }
        }
    }

}
