/*
 * Checks that ItemTextBinder copies the title of the selected pager page into a TextView, and
 * empties the label when the selected index has no page.
 */
package app.login;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapters.ItemHolder;

import static org.junit.Assert.assertEquals;

/** The login pager's title label follows the selected page (auth J2). */
@RunWith(RobolectricTestRunner.class)
public class ItemTextBinderTest {
    @Test
    public void labelShowsTheSelectedPageTitleAndClearsPastTheEnd() {
        // Robolectric supplies a real activity, whose fragment manager the page holder needs.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ItemHolder pages = new ItemHolder(activity.getSupportFragmentManager());
        pages.addFragment(new Fragment(), "Sign up");
        pages.addFragment(new Fragment(), "Log in");
        TextView label = new TextView(activity);
        ItemTextBinder binder = new ItemTextBinder(pages, label);

        // Pages were added in order, so index 1 is the second title.
        binder.onPageSelected(1);
        assertEquals("Log in", label.getText().toString());
        // Only indexes 0 and 1 exist; 2 is past the end and leaves the label empty.
        binder.onPageSelected(2);
        assertEquals("", label.getText().toString());
    }
}
