/*
 * A fragment pager whose pages and tab titles are matched by index. Only the current page is
 * resumed; the others stay at most STARTED.
 */
package adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a list of fragments with their titles.
 */
public final class ItemHolder extends FragmentPagerAdapter {
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Read by the same index as fragments. Adding to either public list without the other
     * misaligns titles, or makes getPageTitle throw when titles is shorter.
     */
    public ArrayList<String> titles = new ArrayList<>();

    public ItemHolder(FragmentManager fragmentManager) {
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Appends to both lists together, which keeps the index pairing getPageTitle relies on.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
