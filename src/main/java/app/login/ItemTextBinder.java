/*
 * Keeps a text label in step with a ViewPager by showing the title list entry for the selected
 * page; the scrolling callbacks are ignored.
 */
package app.login;

import android.widget.TextView;

import adapters.ItemHolder;

import java.util.ArrayList;

import androidx.viewpager.widget.ViewPager;

public final class ItemTextBinder implements ViewPager.OnPageChangeListener {
    public final ItemHolder items;
    public final TextView label;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        ArrayList<String> titles = this.items.titles;
        // A position past the end of the list clears the label instead of throwing; for example,
        // page 3 with two titles sets null text.
        this.label.setText(position < titles.size() ? titles.get(position) : null);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
    public ItemTextBinder(ItemHolder items, TextView label) {
        this.items = items;
        this.label = label;
    }
}
