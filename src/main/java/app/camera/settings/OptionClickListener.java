/*
 * Applies one option row of VideoSettingsFragment. Indexes 0 to 4 select colour modes 1 to 5, and
 * indexes 5, 6 and 7 set day/night values 1, 0 and 2. Index 8 turns vertical flip off, and any
 * other index turns it on. In the day/night and flip cases the selection mark is updated first,
 * then the value.
 */
package app.camera.settings;

import android.view.View;

/*
    Change an option when user select it
*/
public final class OptionClickListener implements View.OnClickListener {
    /**
     * Fixed per row when the listener is created; for example, index 6 always applies day/night
     * value 0.
     */
    public final int index;
    public final VideoSettingsFragment owner;

    public OptionClickListener(VideoSettingsFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (index) {
            case 0: {
                owner.setColorModeSelection(1);
                return;
            }
            case 1: {
                owner.setColorModeSelection(2);
                return;
            }
            case 2: {
                owner.setColorModeSelection(3);
                return;
            }
            case 3: {
                owner.setColorModeSelection(4);
                return;
            }
            case 4: {
                owner.setColorModeSelection(5);
                return;
            }
            case 5: {
                VideoSettingsFragment owner = this.owner;
                owner.setDayNightSelection(1);
                owner.setDayNightMode(1);
                return;
            }
            case 6: {
                VideoSettingsFragment owner = this.owner;
                owner.setDayNightSelection(0);
                owner.setDayNightMode(0);
                return;
            }
            case 7: {
                VideoSettingsFragment owner = this.owner;
                owner.setDayNightSelection(2);
                owner.setDayNightMode(2);
                return;
            }
            case 8: {
                VideoSettingsFragment owner = this.owner;
                owner.setFlipSelection(false);
                owner.setFlipVertical(false);
                return;
            }
            // Catches index 9 and any out-of-range index, and each of them enables vertical flip.
            default: {
                VideoSettingsFragment owner = this.owner;
                owner.setFlipSelection(true);
                owner.setFlipVertical(true);
            }
        }
    }

}
