/*
 * Handles three kinds of CameraGroupFragment buttons, chosen by type. Type 0 and every type other
 * than 0 and 1 open a confirmation dialog whose title names the camera and its current group. Type
 * 1 moves the group pager back one page. Both dialog branches show a message instead when the
 * service reports demo mode. They use the same layout and view ids and differ only in the format
 * string and in the listener on the confirm view.
 */
package app.camera.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import datepicker.DialogActionHandler;

public final class CameraSettingsClickListener implements View.OnClickListener {

    public final CameraGroupFragment fragment;
    public final int type;

    public CameraSettingsClickListener(CameraGroupFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        CameraGroupFragment fragment = this.fragment;

        switch (this.type) {
            case 0:
                // Confirmation dialog showing the camera and the current group
                boolean isDemo = MobileRetrofitService.getInstance().isDemo();
                if (isDemo) {
                    fragment.showMessage(fragment.resolveString(2131952055));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity(), 2132017458);
                    // The layout is inflated with no parent and used as the custom title, so the
                    // title holds the text and both buttons.
                    View dialogView = View.inflate(fragment.requireActivity(), 2131558646, null);
                    // groupTree and cameraInfo are dereferenced without checks. GroupsLoadCallback
                    // assigns groupTree only after a successful, non-empty load, so groups must be
                    // loaded before this click.
                    String groupName = fragment.groupTree.getGroupName(fragment.groupId);
                    ((TextView) dialogView.findViewById(2131362579)).setText(
                            fragment.getString(2131951756,
                                    fragment.cameraInfo.name,
                                    groupName
                            )
                    );
                    builder.setCustomTitle(dialogView);

                    AlertDialog dialog = builder.create();

                    TextView moveButton = dialogView.findViewById(2131363259);
                    // DialogClickListener receives the group name resolved once, when the dialog
                    // is built.
                    moveButton.setOnClickListener(new DialogClickListener(fragment, groupName, dialog, 2));

                    TextView cancelButton = dialogView.findViewById(2131362176);
                    cancelButton.setOnClickListener(new DismissClickListener2(dialog, 8));

                    dialog.show();
                }
                break;
            case 1:
                // Group back button
                ViewPager pager = fragment.pager;
                // pager stays null until groups have loaded, so the click does nothing before
                // then. On page 0 it also does nothing. Otherwise the pager scrolls one page back
                // with animation, for example from page 2 to page 1.
                if (pager != null) {
                    int currentItem = pager.getCurrentItem();
                    if (currentItem != 0) {
                        fragment.pager.setCurrentItem(currentItem - 1, true);
                    }
                }
                break;
            // This branch takes every type other than 0 and 1.
            default:
                // Confirmation dialog showing the camera and the current group
                isDemo = MobileRetrofitService.getInstance().isDemo();
                if (isDemo) {
                    fragment.showMessage(fragment.resolveString(2131952055));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity(), 2132017458);
                    View dialogView = View.inflate(fragment.requireActivity(), 2131558646, null);
                    String groupName = fragment.groupTree.getGroupName(fragment.groupId);

                    ((TextView) dialogView.findViewById(2131362579)).setText(
                            fragment.getString(2131951966,
                                    fragment.cameraInfo.name,
                                    groupName
                            )
                    );
                    builder.setCustomTitle(dialogView);

                    AlertDialog dialog = builder.create();

                    TextView deleteButton = dialogView.findViewById(2131363259);
                    deleteButton.setOnClickListener(new DialogActionHandler(fragment, 4, dialog));

                    TextView cancelButton = dialogView.findViewById(2131362176);
                    cancelButton.setOnClickListener(new DismissClickListener2(dialog, 5));

                    dialog.show();
                }
                break;
        }
    }
}
