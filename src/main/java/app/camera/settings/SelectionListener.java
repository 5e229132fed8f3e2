package app.camera.settings;

import adapters.GroupPagerAdapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/* material-calendarview does the work of the default type, kept below as copied text; it uses:
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
*/

import java.util.ArrayList;

import ru.sytator.mobile.sytator.api.pojo.Group;

/**
 * Pager callback: type 0 casts target to a CameraGroupFragment. A mismatched type and target fail
 * with ClassCastException on the first selection.
 */
public final class SelectionListener implements ViewPager.OnPageChangeListener {

    public final int type;
    public final Object target;

    public SelectionListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    private final void skipInt(int i) {
    }

    private final void ignoreInt(int i) {
    }

    private final void skipIntFloat(int i, float f) {
    }

    private final void ignoreIntFloat(int i, float f) {
    }

    /**
     * No type reacts to this callback.
     */
    @Override
    public final void onPageScrollStateChanged(int i) {
        switch (this.type) {
        }
    }

    @Override
    public final void onPageSelected(int i) {
        switch (this.type) {
            case 0:
                CameraGroupFragment cameraGroupFragment = (CameraGroupFragment) this.target;
                // Going back drops the pages that followed the newly selected one
                if (cameraGroupFragment.selectedIndex > i) {
                    GroupPagerAdapter pagerAdapter = cameraGroupFragment.adapter;
                    // Every following page is removed: going from page 3 back to page 1 removes
                    // pages 2 and 3.
                    int firstRemoved = i + 1;
                    ArrayList pages = pagerAdapter.pages;
                    while (pages.size() > firstRemoved) {
                        pages.remove(firstRemoved);
                    }
                    pagerAdapter.notifyDataSetChanged();
                }
                // INVISIBLE on the first page, so the label keeps its layout space; VISIBLE
                // everywhere else.
                cameraGroupFragment.groupLabel.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
                cameraGroupFragment.selectedIndex = i;
                Group group = ((GroupHost) cameraGroupFragment.adapter.getPage(i)).group;
                // A page without a group yields 0, which updateGroupUi treats as no group chosen.
                // A non-numeric id throws NumberFormatException.
                int groupId = group != null ? Integer.parseInt(group.getGroup_id()) : 0;
                cameraGroupFragment.groupId = groupId;
                cameraGroupFragment.updateGroupUi(groupId);
                return;
            default:
                /* material-calendarview does this work: its pager callback, copied here, reads the view's hidden fields.
                MaterialCalendarView materialCalendarView = (MaterialCalendarView) this.target;
                materialCalendarView.a.i = materialCalendarView.g;
                materialCalendarView.g = materialCalendarView.f.l.getItem(i);
                materialCalendarView.c();
                a7.b_2 currentMonth = materialCalendarView.g;
                materialCalendarView.getClass();
                */
                return;
        }
    }

    /**
     * No type reacts to scrolling.
     */
    @Override
    public final void onPageScrolled(int i, float f, int px) {
        switch (this.type) {
        }
    }
}
