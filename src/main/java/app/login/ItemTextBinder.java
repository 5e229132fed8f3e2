package app.login;

import android.widget.TextView;

import adapters.ItemHolder;

import java.util.ArrayList;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows the title of the selected page in a label.
 */
public final class ItemTextBinder implements ViewPager.OnPageChangeListener {
    public final ItemHolder items;
    public final TextView label;

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int i) {
        ArrayList<String> arrayList = this.items.titles;
        // An index past the end of titles clears the label with null instead of throwing.
        this.label.setText(i < arrayList.size() ? arrayList.get(i) : null);
    }

    @Override
    public void onPageScrolled(int i, float v, int px) {
    }
    public ItemTextBinder(ItemHolder itemHolder, TextView textView) {
        this.items = itemHolder;
        this.label = textView;
    }
}
