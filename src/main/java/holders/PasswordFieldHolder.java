package holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.CallbackWrapper;

/**
 * One group row of a group page; callback leads to the page.
 */
public final class PasswordFieldHolder extends RecyclerView.ViewHolder {
    public TextView label;
    public CallbackWrapper callback;

    public PasswordFieldHolder(View itemView) {
        super(itemView);
    }
}
