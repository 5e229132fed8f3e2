/*
 * Handles the two create buttons of the add-group dialog built by AddGroupMenuListener. Each reads
 * the typed name, shows the fragment's progress view and calls disableButton. It then sends
 * createGroup with CreateGroupCallback to finish the request, calls showDelayed and dismisses the
 * dialog. Type 0 passes the fragment's current groupId as the parent, and any other type passes an
 * empty parent string.
 */
package app.camera.settings;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import ru.sytator.mobile.sytator.api.MobileRetrofitService;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;

public final class GroupDialogClickListener implements View.OnClickListener {

    public final CameraGroupFragment fragment;
    public final EditText input;
    public final AlertDialog dialog;
    public final int type;

    public GroupDialogClickListener(CameraGroupFragment fragment, EditText input, AlertDialog dialog, int type) {
        this.fragment = fragment;
        this.input = input;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        String groupName = this.input.getText().toString();
        // Only an exact empty string is rejected: a toast is shown and the dialog stays open. A
        // name made only of spaces passes.
        if (groupName.isEmpty()) {
            Toast.makeText(SYTATORApplication.instance, this.fragment.getString(2131952062), Toast.LENGTH_SHORT).show();
        } else {
            String groupNameStr = this.input.getText().toString();
            int type = this.type;
            CameraGroupFragment fragment = this.fragment;
            if (type == 0) {
                // Create new group with the current group as parent
                String groupIdStr = String.valueOf(fragment.groupId);
                View progress = fragment.progress;
                if (progress != null) {
                    progress.setVisibility(View.VISIBLE);
                }
                fragment.disableButton();

                MobileRetrofitService.getInstance().createGroup(groupNameStr, groupIdStr, new CreateGroupCallback(fragment));

                CameraGroupFragment.showDelayed(fragment, "", "");
                // The dialog closes right after the request is sent, without waiting;
                // CreateGroupCallback reports the result.
                this.dialog.dismiss();
            } else {
                // Create new group without a parent
                View progress = fragment.progress;
                if (progress != null) {
                    progress.setVisibility(View.VISIBLE);
                }
                fragment.disableButton();

                MobileRetrofitService.getInstance().createGroup(groupNameStr, "", new CreateGroupCallback(fragment));

                CameraGroupFragment.showDelayed(fragment, "", "");
                this.dialog.dismiss();
            }
        }
    }
}
