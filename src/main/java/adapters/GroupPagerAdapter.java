/*
 * A state pager backed by the public pages list; a page's position is its index in that list.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * The pages of the group pager; a page removed from pages leaves the pager.
 */
public final class GroupPagerAdapter extends FragmentStatePagerAdapter {
    public final ArrayList<Fragment> pages = new ArrayList<>();

    public GroupPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public Fragment getPage(int position) {
        return pages.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * Called by the pager after notifyDataSetChanged(). For pages [A, B, C] with B removed, C
     * reports 1 and B gets POSITION_NONE, so the pager destroys B's fragment instead of keeping
     * it.
     */
    @Override
    public int getItemPosition(Object object) {
        int position = pages.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }
}
