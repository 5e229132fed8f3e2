package pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import ru.sytator.mobile.sytator.ui.main.login.LoginActivity;

/**
 * Page transformer of the login pager: pages beside the current one are shrunk and faded.
 */
public final class RunnableTask implements ViewPager.PageTransformer {
    public final LoginActivity activity;

    public RunnableTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - 0.15f * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.5f * offset);
    }
}
